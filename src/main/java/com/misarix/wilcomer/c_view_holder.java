/*
 * Row holder for the home screen's image strip. The constructor finds the item's ImageView once,
 * and set_image_url has Glide load a URL into it, scoped to the item view.
 */
package com.misarix.wilcomer;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class c_view_holder extends RecyclerView.ViewHolder {

    private View holder_view;
    ImageView imgv;

    public c_view_holder(View itemView) {
        super(itemView);
        holder_view = itemView;
        imgv = holder_view.findViewById(R.id.c_rv_imgv);
    }

    void set_image_url(String url) {
        // Both listener callbacks return false, which leaves Glide's normal handling in place, so
        // the result is still set into imgv as usual.
        Glide.with(holder_view)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        return false;
                    }
                }).into(imgv);
    }
}
