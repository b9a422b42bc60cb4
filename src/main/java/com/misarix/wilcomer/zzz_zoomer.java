package com.misarix.wilcomer;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that the user zooms into with a two-finger pinch. The zoom is applied with
 * setScaleX/setScaleY around the view's centre and kept between 1x and 5x.
 */
public class zzz_zoomer extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private ScaleGestureDetector scale_detector;
    private float scale = MIN_SCALE;

    public zzz_zoomer(Context context) {
        super(context);
        init(context);
    }

    public zzz_zoomer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scale_detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scale_detector.onTouchEvent(event);
        // true keeps the rest of the gesture coming to this view
        return true;
    }
}
