/*
 * Stand-in for the PagerBottomTabStrip library (me.majiajie.pagerbottomtabstrip), which no
 * registry serves: the base of one tab item; the controller checks and unchecks it.
 */
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}
