package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * A comment that ends with its time in small grey text; long comments fold like
 * {@link ExpandableTextView}, the time staying at the end.
 */
public class CommentWithTimeTextView extends ExpandableTextView {

    public CommentWithTimeTextView(Context context) {
        super(context);
    }

    public CommentWithTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentWithTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The width the view will have, for texts set later with {@link #setExpandHit}. */
    public void setFutureWidth(int futureWidth) {
        setFutureWidthOnly(futureWidth);
    }

    public void updateForRecyclerView(CharSequence text, String time, int futureWidth) {
        setFutureWidthOnly(futureWidth);
        setExpandHit(text, time);
    }

    public void setExpandHit(CharSequence text, String time) {
        if (TextUtils.isEmpty(time)) {
            setSuffix(null);
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder("  ").append(time);
            int size = Math.round(getTextSize() * 0.85f);
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ADADAD")), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(size), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSuffix(sb);
        }
        setOrigText(text);
        showText();
    }
}
