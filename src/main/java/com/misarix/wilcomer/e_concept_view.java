/*
 * Dialog that shows one concept image in a zzz_zoomer view, with a progress bar until Glide
 * finishes. image_url must be assigned before the first show(), because onCreate, which reads it,
 * runs when the dialog is first shown.
 */
package com.misarix.wilcomer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class e_concept_view extends Dialog {

    private zzz_zoomer imgv_c_imgv;
    private ProgressBar prgrsbr_ec;

    String image_url;

    e_concept_view(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set on the dialog's own window, which is separate from the activity's
        // window, to keep it out of screenshots as well.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_e_concept_view);
        // Views must be found before the Glide call, which uses both fields.
        all_find_view_by_id();


        Glide.with(getContext())
                .load(image_url)
                .listener(new RequestListener<Drawable>() {
                    // Returning false leaves Glide's own result handling in place.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        prgrsbr_ec.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // The bar is hidden once the image is ready, or once it has failed.
                        prgrsbr_ec.setVisibility(View.INVISIBLE);
                        return false;
                    }
                }).into(imgv_c_imgv);
    }

    private void all_find_view_by_id(){

        // The layout must declare this view as a zzz_zoomer, otherwise the assignment throws
        // ClassCastException.
        imgv_c_imgv = findViewById(R.id.concept_view_v_imgv);
        prgrsbr_ec = findViewById(R.id.concept_view_v_prgrsbr);
    }
}
