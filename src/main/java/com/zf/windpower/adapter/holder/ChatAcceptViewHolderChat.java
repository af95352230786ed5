/*
 * Binds a reply message in a chat list by parsing the message content as a JSON array of maps. It
 * shows either one entry's title as plain text, or a fixed prompt above a nested list of the
 * entries. The constructor inflates the row and caches its views. setData runs on each bind and
 * calls showFile when a list is needed.
 */
package com.zf.windpower.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.zf.windpower.R;
import com.zf.windpower.adapter.ChatAdapter;
import com.zf.windpower.adapter.ChatFileAdapter;
import com.zf.windpower.dao.entity.QuestionMsg;

import java.util.List;

public class ChatAcceptViewHolderChat extends ChatBaseViewHolder<QuestionMsg> {
    private static final String TAG = "ChatAcceptViewHolder";

    TextView contentTv;
    RecyclerView recyclerView;
    List<LinkedTreeMap> list;
    ChatFileAdapter adapter;

    private Context mContext;
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatAcceptViewHolderChat(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_accept, parent, false));
        findViewByIds(itemView);

        mContext = parent.getContext();
        this.onItemClickListener = onItemClickListener;
    }

    private void findViewByIds(View itemView) {
        contentTv = itemView.findViewById(R.id.tv_content);
        recyclerView = itemView.findViewById(R.id.rcv);
    }

    @Override
    public void setData(QuestionMsg data) {
        // A recycled row is emptied first, so no text or entries of an earlier message stay.
        contentTv.setText("");
        recyclerView.setAdapter(null);
        // Appending "" turns a null content into the text "null", which Gson reads as a null list,
        // so both branches below are skipped.
        String listStr = data.content + "";
        Gson gson = new Gson();
        // Each JSON element becomes a LinkedTreeMap of its keys, and the "pdfUrl" and "title"
        // values are cast to String further down.
        List<LinkedTreeMap> list = gson.fromJson(listStr, new TypeToken<List<LinkedTreeMap>>() {
        }.getType());

        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                // a single entry without a document is shown as plain text
                if (TextUtils.equals((String) list.get(0).get("pdfUrl"), "无")) {
                    contentTv.setText((String) list.get(0).get("title"));
                } else {
                    contentTv.setText("为您匹配到下方内容，请点击链接查看详情");
                    showFile(list);
                }
            } else {
                contentTv.setText("为您匹配到下方内容，请点击链接查看详情");
                showFile(list);
            }
        }
    }

    /**
     * Builds a new adapter over the parsed entries on every bind and turns off nested scrolling
     * for the inner list.
     */
    private void showFile(List<LinkedTreeMap> list) {
        adapter = new ChatFileAdapter(mContext, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
    }
}
