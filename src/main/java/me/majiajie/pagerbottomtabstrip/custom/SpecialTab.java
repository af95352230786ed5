/*
 * Draws an icon-over-title tab: the constructor builds a centred vertical column of a square icon
 * and an 11 sp title, initialize supplies the two drawables and the title, and the colour setters
 * change the text colours. Every one of these setters re-applies the stored checked state through
 * setChecked, so a change made while the tab is checked shows at once. A drawable id of 0 means
 * none, and the icon then keeps whatever image it had.
 */
package me.majiajie.pagerbottomtabstrip.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/** Bottom-bar tab with an icon above its title; icon and text colour follow the checked state. */
public class SpecialTab extends BaseTabItem {
    private final ImageView mIcon;
    private final TextView mTitle;
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    private int mDefaultTextColor = Color.GRAY;
    private int mCheckedTextColor = Color.BLACK;
    /**
     * Remembered so initialize and the colour setters can redraw the tab in its current state.
     */
    private boolean mChecked;

    public SpecialTab(Context context) {
        this(context, 22);
    }

    /**
     * iconSizeDp sets both sides of the icon: the public constructor passes 22 and SpecialTabRound
     * passes 32.
     */
    protected SpecialTab(Context context, int iconSizeDp) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSizeDp,
                getResources().getDisplayMetrics());
        mIcon = new ImageView(context);
        layout.addView(mIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitle.setGravity(Gravity.CENTER);
        layout.addView(mTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        mDefaultDrawable = drawableRes;
        mCheckedDrawable = checkedDrawableRes;
        mTitle.setText(title);
        setChecked(mChecked);
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        setChecked(mChecked);
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
        setChecked(mChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        int drawable = checked ? mCheckedDrawable : mDefaultDrawable;
        // Before initialize both ids are 0, so no image is set.
        if (drawable != 0) {
            mIcon.setImageResource(drawable);
        }
        mTitle.setTextColor(checked ? mCheckedTextColor : mDefaultTextColor);
    }
}
