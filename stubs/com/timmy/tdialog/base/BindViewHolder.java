/*
 * Stand-in for the TDialog library (com.timmy.tdialog), which no registry serves: gives access to
 * the views of a dialog's inflated layout.
 */
package com.timmy.tdialog.base;

import android.view.View;
import android.widget.TextView;

public class BindViewHolder {
    private final View bindView;

    public BindViewHolder(View bindView) {
        this.bindView = bindView;
    }

    public <T extends View> T getView(int viewId) {
        return bindView.findViewById(viewId);
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }
}
