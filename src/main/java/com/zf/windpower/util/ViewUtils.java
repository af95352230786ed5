/*
 * Converts dp to pixels with the system display metrics and applies margins given in dp to views.
 */
package com.zf.windpower.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Sets a view's margins, given in dp.
     */
    public static void setMarginsWithDP(View view, float l, float t, float r, float b) {
        // A view whose layout params carry no margins is left unchanged; requestLayout makes the
        // new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(dip2px(l), dip2px(t), dip2px(r), dip2px(b));
            view.requestLayout();
        }
    }

    public static int dip2px(float dp) {
        // The cast truncates: 1.5 dp at density 1.0 gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
