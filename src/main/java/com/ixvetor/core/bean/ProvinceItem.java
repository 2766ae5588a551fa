package com.ixvetor.core.bean;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

/**
 * One province of the map: its outline path, name and label center.
 */
public class ProvinceItem {
    private final Path mPath;
    private final String mProvince;
    private int mDrawColor;
    private int mGrayColor;
    private int mSelectColor;
    private float mCenterX;
    private float mCenterY;

    public ProvinceItem(Path path, String province) {
        mPath = path;
        mProvince = province;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setDrawColor(int drawColor, int grayColor, int selectColor) {
        mDrawColor = drawColor;
        mGrayColor = grayColor;
        mSelectColor = selectColor;
    }

    public void setCenter(float x, float y) {
        mCenterX = x;
        mCenterY = y;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    /**
     * Fills the province (select colour when selected, draw colour when open, grey otherwise)
     * and strokes its outline in white.
     */
    public void drawItem(Canvas canvas, Paint paint, boolean selected, float strokeWidth, boolean hasOpen) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selected ? mSelectColor : (hasOpen ? mDrawColor : mGrayColor));
        canvas.drawPath(mPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(mPath, paint);
    }

    /**
     * Whether (x, y), in map coordinates, lies inside the outline.
     */
    public boolean isTouch(int x, int y, MotionEvent event) {
        RectF bounds = new RectF();
        mPath.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(mPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains(x, y);
    }
}
