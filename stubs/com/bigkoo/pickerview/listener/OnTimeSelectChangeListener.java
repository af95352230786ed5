/*
 * Stand-in for the picker's OnTimeSelectChangeListener (com.bigkoo.pickerview.listener): the
 * date and time while the user turns the picker, before confirming.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
