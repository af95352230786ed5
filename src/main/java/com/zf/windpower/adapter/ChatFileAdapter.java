/*
 * Lists chat answer files, each a map with "title" and "pdfUrl" entries, shown as a colored link.
 * Tapping a row builds a full address from the stored value and opens either a PDF viewer or a
 * general file viewer, chosen by FileUtil.isPdf.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.zf.windpower.R;
import com.zf.windpower.core.view.common.MyTBSFileViewActivity;
import com.zf.windpower.core.view.common.PDFViewActivity;
import com.zf.windpower.util.FileUtil;

import java.util.List;

//问答文件选择
public class ChatFileAdapter extends BaseRecyclerAdapter<LinkedTreeMap> {
    /**
     * It holds the same list reference that is passed to the base adapter.
     */
    private List<LinkedTreeMap> list;

    public ChatFileAdapter(Context context, List<LinkedTreeMap> data) {
        super(context, data, R.layout.item_chat_file);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, LinkedTreeMap data, int position, List<Object> payloads) {

        TextView textView = holder.getView(R.id.tv_title);

        // Both values are cast to String, so a non-string value under either key throws
        // ClassCastException.
        String title = (String) data.get("title");

        String pdfUrl = (String) data.get("pdfUrl");

        String htmlStr = "<font color='#0264FF'><a href='" + pdfUrl + "'>" + title + "</a></font> ";
        textView.setText(Html.fromHtml(htmlStr));


        // The color is applied to the whole view as well as through the font tag.
        textView.setTextColor(Color.parseColor("#0264FF"));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing or empty address makes the tap do nothing.
                if (!TextUtils.isEmpty(pdfUrl)) {
                    String url;

                    // relative paths are resolved against the file server
                    if (!pdfUrl.contains("https://files.example:28083/")) {
                        url = "https://files.example:28083/" + pdfUrl;
                    } else {
                        url = pdfUrl;
                    }

                    // Both viewers get the same page title and differ only in the activity that is
                    // opened.
                    if (FileUtil.isPdf(url)) {
                        PDFViewActivity.viewFile(getContext(), url, "问答结果");
                    } else {
                        MyTBSFileViewActivity.viewFile(getContext(), url, "问答结果");
                    }

                }

            }
        });
    }
}
