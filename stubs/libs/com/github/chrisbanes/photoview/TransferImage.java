// Stand-in for the TransferImage of the customised PhotoView module: the app's watermarked PhotoView
// (WaterPhotoView) whose zoom gestures are off until enableGesture(), and whose original-size info places the
// watermark.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.view.MotionEvent;

import com.ixvetor.core.widget.WaterPhotoView;

public class TransferImage extends WaterPhotoView {

    private boolean gestureEnabled;

    public TransferImage(Context context) {
        super(context);
    }

    public void enableGesture() {
        gestureEnabled = true;
    }

    /** Where the picture came from and its size; the size lays out the watermark. */
    public void setOriginalInfo(int originalLocationX, int originalLocationY, int originalWidth, int originalHeight) {
        setOriginalInfo(originalWidth, originalHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureEnabled && super.onTouchEvent(event);
    }
}
