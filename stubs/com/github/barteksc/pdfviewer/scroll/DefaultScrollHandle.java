/*
 * Stand-in for the PDF viewer's DefaultScrollHandle (com.github.barteksc.pdfviewer.scroll): the
 * page indicator at the view's edge, here a text view showing "page / pages".
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setPageNum(int page, int pageCount) {
        setText(page + " / " + pageCount);
    }
}
