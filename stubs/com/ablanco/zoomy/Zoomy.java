// Stand-in for the Zoomy library: a two-finger pinch scales the target view itself
// (setScaleX/setScaleY) and letting go puts it back to its normal size.
package com.ablanco.zoomy;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A pinch scales the target view itself, clamped between 1x and 5x, and snaps back to 1x on
 * release or cancel; Zoomy instead zooms a copy drawn over the activity's window.
 */
public class Zoomy {

    public static class Builder {

        private final Activity activity;
        private View target;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public void register() {
            final View view = target;
            final ScaleGestureDetector detector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    float scale = Math.max(1f, Math.min(view.getScaleX() * d.getScaleFactor(), 5f));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_POINTER_DOWN && v.getParent() != null) {
                        // keep a scrolling parent from taking the pinch away
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                    }
                    return true;
                }
            });
        }
    }
}
