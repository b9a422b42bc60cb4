/*
 * Row holder for the package image grid: it finds the row's image and progress bar, and set_url
 * loads a URL into the image with Glide. The bar is shown while the load runs and hidden when it
 * ends, whether it succeeds or fails.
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

public class i_view_holder extends RecyclerView.ViewHolder {
    private View holder_view;
    ImageView imgv;
    ProgressBar prgrsbr;

    public i_view_holder(View itemView) {
        super(itemView);
        holder_view = itemView;
        imgv = holder_view.findViewById(R.id.i_rv_imgv);
        prgrsbr = holder_view.findViewById(R.id.i_rv_prgrsbr);
    }

    /**
     * Called for each bound row; the bar is made visible first because a recycled row may have
     * hidden it after an earlier load.
     */
    void set_url(String url) {

        prgrsbr.setVisibility(View.VISIBLE);
        Glide.with(holder_view).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                prgrsbr.setVisibility(View.INVISIBLE);
                // Returning false lets Glide carry on with its usual failure handling; only the
                // bar is changed here.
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
