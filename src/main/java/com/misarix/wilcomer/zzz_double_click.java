/*
 * Click listener that sorts taps into single and double clicks by the time since the previous tap.
 */
package com.misarix.wilcomer;

import android.view.View;

abstract class zzz_double_click implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds

    long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Taps at 1000 and 1200 ms are 200 ms apart, under 300, so the second runs onDoubleClick.
        // The first tap of a pair has already run onSingleClick.
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA){
            onDoubleClick(v);
            // Resetting to 0 makes a third quick tap count as a single click, not another double.
            lastClickTime = 0;
            return;
        }else {
            onSingleClick(v);
        }
        lastClickTime = clickTime;
    }

    public abstract void onSingleClick(View v);
    public abstract void onDoubleClick(View v);
}
