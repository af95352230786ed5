/*
 * Stand-in for the picker's TimePickerView (com.bigkoo.pickerview.view): the dialog that
 * TimePickerBuilder assembles from the platform DatePicker and TimePicker.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.ViewGroup;

public class TimePickerView {

    private final Dialog dialog;
    private final ViewGroup container;

    public TimePickerView(Dialog dialog, ViewGroup container) {
        this.dialog = dialog;
        this.container = container;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's content inside the dialog; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }
}
