/*
 * Draws a text-only tab: a centred 15 sp title filling the item and a 24 by 2 dp bar at the bottom
 * centre in the checked colour; setChecked recolours the title and shows or hides the bar.
 */
package me.majiajie.pagerbottomtabstrip.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zf.windpower.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/** Top-bar tab showing only its title, blue and underlined while checked. */
public class OnlyTextTab extends BaseTabItem {
    private static final int DEFAULT_COLOR = Color.parseColor("#666666");

    private final int mCheckedColor;
    private final TextView mTitle;
    private final View mIndicator;

    public OnlyTextTab(Context context, String title) {
        super(context);
        // density turns the bar's dp size into pixels: at density 3 it is 72 by 6 px.
        float density = getResources().getDisplayMetrics().density;
        mCheckedColor = getResources().getColor(R.color.blue_main);
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new View(context);
        mIndicator.setBackgroundColor(mCheckedColor);
        addView(mIndicator, new LayoutParams((int) (24 * density), (int) (2 * density),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Starts unchecked, so a new tab shows grey text and no bar until the strip checks it.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        mTitle.setTextColor(checked ? mCheckedColor : DEFAULT_COLOR);
        mIndicator.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
