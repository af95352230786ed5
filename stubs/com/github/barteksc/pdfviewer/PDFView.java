/*
 * Stand-in for the PDF viewer's PDFView (com.github.barteksc.pdfviewer), whose page renderer is
 * native code. load() opens the document with PDFBox on a background thread and, on the main
 * thread, reports loadComplete with its page count and the default page as current page, showing
 * the document's name and page in the view; a file that is not a PDF goes to the page error
 * listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.InputStream;

public class PDFView extends FrameLayout {

    private final TextView pageText;
    private DefaultScrollHandle shownHandle;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        pageText = new TextView(context);
        pageText.setGravity(Gravity.CENTER);
        pageText.setTextColor(Color.BLACK);
        addView(pageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file.getName(), () -> PDDocument.load(file));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(new File(assetName).getName(), () -> {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                return PDDocument.load(in);
            }
        });
    }

    private interface Source {
        PDDocument open() throws Exception;
    }

    public class Configurator {

        private final String name;
        private final Source source;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private DefaultScrollHandle scrollHandle;

        private Configurator(String name, Source source) {
            this.name = name;
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /** Annotations are part of page drawing, which the stand-in does not do. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        /** Spacing between drawn pages; nothing is drawn here. */
        public Configurator spacing(int spacingDp) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        /** How drawn pages fit the view; nothing is drawn here. */
        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public void load() {
            Handler main = new Handler(Looper.getMainLooper());
            Thread worker = new Thread(() -> {
                int pages;
                try (PDDocument document = source.open()) {
                    pages = document.getNumberOfPages();
                } catch (Throwable t) {
                    main.post(() -> {
                        pageText.setText(name);
                        if (onPageErrorListener != null) {
                            // A document that fails to open is reported here as an error on page
                            // 0, whereas the library reports load failures to its OnErrorListener
                            // rather than to the page error listener.
                            onPageErrorListener.onPageError(0, t);
                        }
                    });
                    return;
                }
                main.post(() -> shown(pages));
            }, "pdfview-load");
            worker.setDaemon(true);
            worker.start();
        }

        private void shown(int pages) {
            int page = Math.max(0, Math.min(defaultPage, pages - 1));
            pageText.setText(name + "\n" + (page + 1) + " / " + pages);
            if (shownHandle != null && shownHandle != scrollHandle) {
                removeView(shownHandle);
                shownHandle = null;
            }
            if (scrollHandle != null) {
                if (scrollHandle.getParent() == null) {
                    addView(scrollHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.END | Gravity.BOTTOM));
                }
                scrollHandle.setPageNum(page + 1, pages);
                shownHandle = scrollHandle;
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pages);
            }
        }
    }
}
