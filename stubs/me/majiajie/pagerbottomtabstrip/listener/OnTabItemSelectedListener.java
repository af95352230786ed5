/*
 * Stand-in for the PagerBottomTabStrip library (me.majiajie.pagerbottomtabstrip), which no
 * registry serves: told when a tab becomes selected, or when the selected tab is chosen again.
 */
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    void onSelected(int index, int old);

    void onRepeat(int index);
}
