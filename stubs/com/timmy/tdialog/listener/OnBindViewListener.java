/*
 * Stand-in for the TDialog library (com.timmy.tdialog), which no registry serves: called once the
 * dialog's layout is inflated, so the caller can fill in its views.
 */
package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
