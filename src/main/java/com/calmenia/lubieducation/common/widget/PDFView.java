/*
 * Downloads a PDF from a URL into a cache file on a worker thread. Back on the main thread, it
 * turns each page into a white-backed bitmap and stacks them in a vertical LinearLayout inside the
 * ScrollView. loadOnlinePDF clears the old pages first, and render and showError only append to
 * that layout, so both run on the main thread through the handler. A failed download shows a text
 * line instead of pages, and a render failure adds that text after any pages already added.
 */
package com.calmenia.lubieducation.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 在线 PDF：下载到缓存目录后逐页渲染成图片，纵向滚动查看
 */
public class PDFView extends ScrollView {

    /**
     * This is the ScrollView's only child, holding one ImageView per page or the error text.
     */
    private final LinearLayout pages;
    /**
     * It is bound to the main looper so the download thread's result reaches the views on that
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public void loadOnlinePDF(final String url) {
        pages.removeAllViews();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache name depends only on the URL's hash, so loading the same URL again
                // writes over the same file.
                final File file = new File(getContext().getCacheDir(), "remote_" + Math.abs(url.hashCode()) + ".pdf");
                boolean ok = true;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new URL(url).openStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
                } catch (IOException e) {
                    ok = false;
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                }
                // ok is reassigned, so it is copied into a final local that the anonymous Runnable
                // can capture.
                final boolean loaded = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) render(file);
                        else showError();
                    }
                });
            }
        }).start();
    }

    private void render(File file) {
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        PdfRenderer.Page page = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            // Before the first layout the view's width is 0, so the screen width is used instead.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                page = renderer.openPage(i);
                // The height keeps the page's aspect ratio using integer division; for example, a
                // 612x792 page at width 1080 gives 1080*792/612 = 1397 pixels.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
                        Bitmap.Config.ARGB_8888);
                // The bitmap is filled white first so any area the page leaves undrawn shows white
                // rather than transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows one open page at a time, so each page is closed before the
                // next one opens, and nulling it keeps the finally block from closing it again.
                page.close();
                page = null;
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
        } catch (IOException | RuntimeException e) {
            showError();
        } finally {
            if (page != null) page.close();
            if (renderer != null) renderer.close();
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void showError() {
        TextView text = new TextView(getContext());
        text.setText("文件加载失败");
        pages.addView(text);
    }
}
