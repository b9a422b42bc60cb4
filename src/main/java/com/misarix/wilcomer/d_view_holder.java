/*
 * Grid cell holder for the concept gallery. It keeps the cell's image and progress bar, and
 * set_url loads a URL into the image with Glide while the bar stays visible.
 */
package com.misarix.wilcomer;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class d_view_holder extends RecyclerView.ViewHolder {

    private View holder_view;
    ImageView imgv;
    private ProgressBar prgrsbr;

    public d_view_holder(View itemView) {
        super(itemView);
        holder_view = itemView;
        imgv = holder_view.findViewById(R.id.concept_rv_imgv);
        prgrsbr = holder_view.findViewById(R.id.concept_rv_prgrsbr);
    }

    void set_url(String url) {
        // Holders are reused, so the bar is shown again on every bind. It is hidden once an
        // image is ready or has failed to load.
        prgrsbr.setVisibility(View.VISIBLE);
        // into(imgv) replaces any earlier request on this reused ImageView, so a recycled cell
        // does not receive the previous item's image.
        Glide.with(holder_view)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, which leaves Glide's own handling in place, so
                    // the result still reaches imgv.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        prgrsbr.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                        prgrsbr.setVisibility(View.INVISIBLE);
                        return false;
                    }
                }).into(imgv);
    }
}
