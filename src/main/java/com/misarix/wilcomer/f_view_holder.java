/*
 * Binds one RecyclerView item's image and progress bar; set_poster_url loads a URL into the image
 * with Glide and shows the progress bar until the load ends.
 */
package com.misarix.wilcomer;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class f_view_holder extends RecyclerView.ViewHolder {
    View holder_view;
    private ImageView imgv;
    private ProgressBar prgrsbr;


    public f_view_holder(View itemView) {
        super(itemView);

        holder_view=itemView;
        imgv=holder_view.findViewById(R.id.f_rv_v_imgv);
        prgrsbr=holder_view.findViewById(R.id.f_rv_v_prgsbr);

    }

    /**
     * The progress bar is shown first and hidden by whichever Glide callback fires, so it stays
     * visible only while a load is pending.
     */
    void set_poster_url(String url)
    {
        prgrsbr.setVisibility(View.VISIBLE);
        // Returning false from both callbacks lets Glide go on to set the image or the error
        // drawable on imgv.
        Glide.with(holder_view).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load hides the progress bar too.
                prgrsbr.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                prgrsbr.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(imgv);

    }

}
