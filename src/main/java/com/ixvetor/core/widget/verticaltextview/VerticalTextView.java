/*
 * A TextView with its own vertical layout in place of the normal measuring and drawing. Characters
 * go down columns of a fixed width, and columns advance from right to left. onMeasure derives the
 * height from the longest line, then the width from how many columns the text needs at that
 * height. onDraw places characters with the same column-break rule that columns() counts with, so
 * the two must change together. The TextView's own drawing is not used.
 */
package com.ixvetor.core.widget.verticaltextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text written top to bottom, in columns from right to left; a line break or a full column starts
 * the next column.
 */
public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float charHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Each character takes one font line height, scaled and extended by the view's line
        // spacing settings.
        return (fm.descent - fm.ascent) * getLineSpacingMultiplier() + getLineSpacingExtra();
    }

    private float columnWidth() {
        return getPaint().getTextSize() * 1.5f;
    }

    /** Number of characters per column for the given content height (0 = unlimited). */
    private int perColumn(int contentHeight) {
        // The result is at least 1, so a height smaller than one character still places one
        // character per column.
        return contentHeight <= 0 ? 0 : Math.max(1, (int) (contentHeight / charHeight()));
    }

    private int columns(CharSequence text, int perColumn) {
        int columns = text.length() == 0 ? 0 : 1;
        int inColumn = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A newline or a full column opens the next column. For example, "ABCDE" at 2 per
            // column gives 3 columns: AB, CD, E.
            if (c == '\n' || (perColumn > 0 && inColumn == perColumn)) {
                columns++;
                inColumn = 0;
                // The newline itself occupies no place in the column.
                if (c == '\n') continue;
            }
            inColumn++;
        }
        return columns;
    }

    private int longestRun(CharSequence text) {
        int longest = 0;
        int run = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                run = 0;
            } else {
                longest = Math.max(longest, ++run);
            }
        }
        return longest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        int vPad = getPaddingTop() + getPaddingBottom();
        int hPad = getPaddingLeft() + getPaddingRight();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) Math.ceil(longestRun(text) * charHeight()) + vPad;
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // The width comes from the height finally chosen, so a clamped height yields more columns.
        int width = (int) Math.ceil(columns(text, perColumn(height - vPad)) * columnWidth()) + hPad;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        TextPaint paint = getPaint();
        // The paint colour follows the text colour of the current state, because TextView's own
        // drawing, which would set it, is skipped.
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        int perColumn = perColumn(getHeight() - getPaddingTop() - getPaddingBottom());
        float charHeight = charHeight();
        float colWidth = columnWidth();
        float ascent = -paint.getFontMetrics().ascent;
        // With CENTER alignment, x is the middle of the rightmost column.
        float x = getWidth() - getPaddingRight() - colWidth / 2;
        int inColumn = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || (perColumn > 0 && inColumn == perColumn)) {
                x -= colWidth;
                inColumn = 0;
                if (c == '\n') continue;
            }
            // Adding the ascent moves the baseline down, so the first character's top sits at the
            // top padding.
            float y = getPaddingTop() + inColumn * charHeight + ascent;
            canvas.drawText(String.valueOf(c), x, y, paint);
            inColumn++;
        }
    }
}
