package me.majiajie.pagerbottomtabstrip.custom;

import android.content.Context;

/** Bottom-bar tab like SpecialTab with a larger round icon, used for the centre scan button. */
public class SpecialTabRound extends SpecialTab {

    public SpecialTabRound(Context context) {
        super(context, 32);
    }
}
