// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer): shows the pages of a PDF file one under
// the other, rendered with the platform's PdfRenderer. Only the members the app calls: fromFile(File) and the
// Configurator's defaultPage (0-based, as in the library), enableSwipe and load.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {

    private final LinearLayout mPages;
    private boolean mSwipeEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && super.onTouchEvent(ev);
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage = 0;
        private boolean mSwipe = true;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            mSwipe = enable;
            return this;
        }

        /** Renders every page; a file that can't be opened as PDF throws, as the library reports a load error. */
        public void load() {
            mSwipeEnabled = mSwipe;
            mPages.removeAllViews();
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                int width = getResources().getDisplayMetrics().widthPixels;
                // Unlike the library, which decodes the document off the main thread and renders
                // pages only as they come into view, this stub renders every page up front, on the
                // calling thread.
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Each page is scaled to the screen's width rather than the view's, whereas
                    // the library fits pages to the view.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    mPages.addView(image);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open " + mFile, e);
            }
            final int page = mDefaultPage;
            post(new Runnable() {
                @Override
                public void run() {
                    if (page >= 0 && page < mPages.getChildCount()) {
                        scrollTo(0, mPages.getChildAt(page).getTop());
                    }
                }
            });
        }
    }
}
