/*
 * Draws the covered text as a filled rounded label. getSize reserves the horizontal room from the
 * measured text plus padding, and draw paints the label and the text in white with the line's own
 * paint. It then restores that paint's colour because the rest of the line shares it.
 */
package com.ixvetor.jstudy.postbar.postlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 把所覆盖的文字画成一个圆角标签 (绿底白字), 在行高内垂直居中.
 */
public class PostBarHotAnswerSpan extends ReplacementSpan {

    /**
     * Horizontal inset in pixels, 4dp, on each side of the text inside the label.
     */
    private final float mPadding;
    private final float mRadius;
    private final RectF mRect = new RectF();

    public PostBarHotAnswerSpan(Context context) {
        // Converts dp to pixels; for example, density 3 gives a 12px padding and a 9px corner
        // radius.
        float density = context.getResources().getDisplayMetrics().density;
        mPadding = 4 * density;
        mRadius = 3 * density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Reserves text width plus three paddings: two inside the label and one as a gap after it.
        // For example, 50px of text with 12px padding reserves 86px, of which the label takes 74.
        // fm is left untouched, so the line height stays that of the plain text.
        return (int) (paint.measureText(text, start, end) + mPadding * 3);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is shared with the surrounding text, so its colour is saved here and put back
        // at the end.
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + mPadding * 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // The label is exactly ascent-to-descent high and centred between the line's top and
        // bottom.
        float rectTop = (top + bottom) / 2f - textHeight / 2f;
        mRect.set(x, rectTop, x + width, rectTop + textHeight);
        paint.setColor(Color.parseColor("#19B481"));
        canvas.drawRoundRect(mRect, mRadius, mRadius, paint);
        paint.setColor(Color.WHITE);
        // The ascent is negative, so rectTop minus ascent puts the baseline where the glyph tops
        // meet the label's top edge.
        canvas.drawText(text, start, end, x + mPadding, rectTop - metrics.ascent, paint);
        paint.setColor(oldColor);
    }
}
