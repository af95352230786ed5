/*
 * Stand-in for Tencent X5's TbsReaderView (com.tencent.smtt.sdk), the office document renderer.
 * It accepts the office, text and PDF types; openFile shows a text file's text, and for other
 * types the file's name and size, in a scrolling text view. The stand-in raises no reader
 * actions through the callback.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {

        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "pdf");
    /** Longest text file shown whole; longer ones are cut here. */
    private static final int MAX_TEXT_BYTES = 256 * 1024;

    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        setBackgroundColor(Color.WHITE);
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean preOpen(String fileExt, boolean download) {
        return fileExt != null && TYPES.contains(fileExt.toLowerCase(Locale.ROOT));
    }

    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            textView.setText("文件不存在：" + path);
        } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(".txt")) {
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                textView.setText(new String(bytes, 0, Math.min(bytes.length, MAX_TEXT_BYTES), StandardCharsets.UTF_8));
            } catch (IOException e) {
                textView.setText(file.getName() + "\n" + e.getMessage());
            }
        } else {
            textView.setText(file.getName() + "\n" + Formatter.formatFileSize(getContext(), file.length()));
        }
    }

    public void onStop() {
        textView.setText("");
    }
}
