/*
 * Stand-in for the picker's OnTimeSelectListener (com.bigkoo.pickerview.listener): the confirmed
 * date and time.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
