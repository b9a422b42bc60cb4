/*
 * Row holder for the designer console: it finds the poster, name, status, price and type views,
 * and its helpers format values into them. set_poster loads the poster URL with Glide, set_price
 * adds a currency suffix, and set_type joins type and subtype.
 */
package com.misarix.wilcomer;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class x_view_holder extends RecyclerView.ViewHolder {
    View holder_view;
    ImageView imgv;
    TextView name, is_purchased, price, type;
    public x_view_holder(View itemView) {
        super(itemView);
        holder_view = itemView;
        imgv = holder_view.findViewById(R.id.x_rv_imgv);
        name = holder_view.findViewById(R.id.x_rv_name);
        is_purchased = holder_view.findViewById(R.id.x_rv_is_purchase);
        price = holder_view.findViewById(R.id.x_rv_price);
        type = holder_view.findViewById(R.id.x_rv_type);
    }

    void set_poster(String poster_url) {
        // Both listener methods return false, so Glide handles success and failure as it would
        // with no listener.
        Glide.with(holder_view).load(poster_url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgv);
    }

    void set_price(String design_price){
        // A price of "499" shows "499_rupess"; a null price shows "null_rupess" through string
        // concatenation.
        price.setText(design_price + "_rupess");
    }

    void set_type(String design_type, String design_sub_type){
        // Type "logo" and subtype "flat" show "logo//flat".
        type.setText(design_type + "//" + design_sub_type);
    }


}
