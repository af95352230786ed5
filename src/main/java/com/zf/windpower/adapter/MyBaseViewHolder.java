/*
 * Extends the project's BaseViewHolder with typed lookups of child views under itemView, static
 * inflation and sizing helpers, and resource accessors. It also adds setters for text, size and
 * visibility that tolerate missing views. Lookups go through getView, so a setter given an id that
 * is not in the row layout does nothing.
 */
package com.zf.windpower.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

/**
 * 描述 : 拓展后的ViewHolder
 */

public class MyBaseViewHolder extends BaseViewHolder {

    public MyBaseViewHolder(View view) {
        super(view);
    }

    /**
     * The cast is unchecked, so a mismatched T still compiles and the ClassCastException surfaces
     * at the caller's assignment.
     */
    @Override
    public <T extends View> T getView(@IdRes int viewId) {
        View view = itemView.findViewById(viewId);
        return view == null ? null : (T) view;
    }

    public <T extends View> T findViewById(@IdRes int viewId) {
        return getView(viewId);
    }

    /**
     * attachToRoot is false, so the parent's LayoutParams are applied but adding the view is left
     * to the caller. Both overloads do the same thing with the arguments swapped.
     */
    public static View inflater(ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static View inflater(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public int getColors(@ColorRes int id) {
        return itemView.getContext().getResources().getColor(id);
    }

    public String getString(@StringRes int id) {
        return itemView.getContext().getResources().getString(id);
    }

    /**
     * The pieces are joined with no separator, so ("No. ", "7") gives "No. 7". The view is made
     * visible even when the result is empty.
     */
    public void setTextView(TextView textView, CharSequence... text) {
        if (null == textView) {
            return;
        }
        CharSequence cs = getArrayString(text);
        if (TextUtils.isEmpty(cs)) {
            textView.setText("");
        } else {
            textView.setText(cs);
        }
        textView.setVisibility(View.VISIBLE);
    }

    public void setTextView(int viewId, CharSequence... text) {
        TextView textView = getView(viewId);
        setTextView(textView, text);
    }

    private CharSequence getArrayString(CharSequence... text) {
        StringBuilder buffer = new StringBuilder();
        if (null == text || text.length == 0) {
            return buffer;
        }
        for (CharSequence str : text) {
            buffer.append(str == null ? "" : str).append("");
        }
        return buffer;
    }

    /**
     * 设置控件大小
     *
     * @param viewId 控件的id
     * @param width  控件的宽度,单位为像素
     * @param height 控件的高度,单位为像素
     */
    public void setViewSize(int viewId, int width, int height) {
        // requestLayout makes the new width and height take effect on the next layout pass.
        View v = getView(viewId);
        if (v != null) {
            ViewGroup.LayoutParams linearParams = v.getLayoutParams();
            linearParams.width = width;
            linearParams.height = height;
            v.requestLayout();
        }
    }

    /**
     * 设置控件大小
     *
     * @param viewId 控件的id
     * @param width  控件的宽度,单位为像素
     * @param height 控件的高度,单位为像素
     */
    public static void setViewSize(View itemView, int viewId, int width, int height) {
        // Same as the instance version, but it searches the given itemView so it can be used
        // without a holder.
        View v = itemView.findViewById(viewId);
        if (v != null) {
            ViewGroup.LayoutParams linearParams = v.getLayoutParams();
            linearParams.width = width;
            linearParams.height = height;
            v.requestLayout();
        }
    }

    /**
     * visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setViewVisible(int viewId, int visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible);
        }
    }


    /**
     * Requires that the item view was inflated with an Activity context; any other Context makes
     * this cast throw ClassCastException.
     */
    public Activity getActivity() {
        return (Activity) itemView.getContext();
    }

}
