/*
 * Shows text folded to a number of lines with a clickable "全文" that unfolds it and a "收起" that
 * folds it back. The text is re-measured with StaticLayout at a width given by the caller rather
 * than the view's own. showText builds what is displayed from the original text, the expanded flag
 * and an optional suffix. updateForRecyclerView, a tap on a link, and subclasses after setOrigText
 * all end in showText. A link tap toggles the flag and marks the click, so the content click
 * listener ignores that tap.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvetor.core.R;

/**
 * Text that is cut to {@code etv_max_lines} lines (4 by default) and ends with "全文"; tapping it
 * shows the whole text followed by "收起". In a list the width is not known while binding, so
 * {@link #updateForRecyclerView} takes the width the view will have.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final String EXPAND = "全文";
    private static final String COLLAPSE = "收起";
    private static final String ELLIPSIS = "...";

    private final int mMaxLines;
    private final int mLinkColor;
    private CharSequence mOrigText = "";
    private CharSequence mSuffix;
    /**
     * Width in pixels, padding included, used for all measuring. It is zero until set, and with no
     * width the text shows unfolded.
     */
    private int mFutureWidth;
    private boolean mExpanded;
    /**
     * Set by a link tap and cleared by the next view click, so that click is not passed on to the
     * content callback.
     */
    private boolean mLinkClicked;
    private OnContentTextCallback mCallback;

    public interface OnContentTextCallback {
        void onContentClickCallback();
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyleAttr, 0);
        mMaxLines = a.getInt(R.styleable.ExpandableTextView_etv_max_lines, 4);
        mLinkColor = a.getColor(R.styleable.ExpandableTextView_etv_link_color, Color.parseColor("#30B871"));
        a.recycle();
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the box that LinkMovementMethod otherwise paints behind a
        // tapped link.
        setHighlightColor(Color.TRANSPARENT);
    }

    /** Clicks on the text outside "全文"/"收起" go to the callback. */
    public void setOnContentClickListener(OnContentTextCallback callback) {
        mCallback = callback;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinkClicked) {
                    mLinkClicked = false;
                } else if (mCallback != null) {
                    mCallback.onContentClickCallback();
                }
            }
        });
    }

    /** Shows the text collapsed, laid out for a view of futureWidth pixels. */
    public void updateForRecyclerView(CharSequence text, int futureWidth) {
        mOrigText = text == null ? "" : text;
        mFutureWidth = futureWidth;
        mExpanded = false;
        showText();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Text always shown after the content (after "全文"/"收起" when there is one). */
    protected void setSuffix(CharSequence suffix) {
        mSuffix = suffix;
    }

    protected void setFutureWidthOnly(int futureWidth) {
        mFutureWidth = futureWidth;
    }

    protected int getFutureWidth() {
        return mFutureWidth;
    }

    protected void setOrigText(CharSequence text) {
        mOrigText = text == null ? "" : text;
        // The text always starts folded. Callers must call showText afterwards, because this does
        // not redraw.
        mExpanded = false;
    }

    protected void showText() {
        int width = mFutureWidth - getPaddingLeft() - getPaddingRight();
        CharSequence all = join(mOrigText, null);
        // Text that fits, suffix included, is set without a link, as is any text when no width is
        // known yet.
        if (width <= 0 || lineCount(all, width) <= mMaxLines) {
            setText(all);
            return;
        }
        if (mExpanded) {
            setText(join(mOrigText, link(COLLAPSE)));
            return;
        }
        // Cut the text after the last shown line, then step back until the ellipsis, "全文" and
        // the suffix fit into the same lines.
        int end = layout(mOrigText, width).getLineEnd(mMaxLines - 1);
        CharSequence shown;
        do {
            SpannableStringBuilder cut = new SpannableStringBuilder(mOrigText, 0, end);
            // Trailing line breaks are dropped so that the ellipsis lands on the text's last line
            // rather than on a new one.
            while (cut.length() > 0 && cut.charAt(cut.length() - 1) == '\n') {
                cut.delete(cut.length() - 1, cut.length());
            }
            cut.append(ELLIPSIS);
            shown = join(cut, link(EXPAND));
            // Each pass keeps one character less. When end reaches 0 the loop stops with whatever
            // the last pass built.
            end--;
        } while (end > 0 && lineCount(shown, width) > mMaxLines);
        setText(shown);
    }

    private CharSequence join(CharSequence text, CharSequence link) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        if (link != null) {
            sb.append(link);
        }
        if (mSuffix != null) {
            sb.append(mSuffix);
        }
        return sb;
    }

    private CharSequence link(String label) {
        SpannableStringBuilder sb = new SpannableStringBuilder(label);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mLinkClicked = true;
                // Flips between folded and unfolded and rebuilds the text at once.
                mExpanded = !mExpanded;
                showText();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(mLinkColor);
                ds.setUnderlineText(false);
            }
        }, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private StaticLayout layout(CharSequence text, int width) {
        // Uses the same paint, line spacing and font padding as the view, so the counted lines
        // match what the TextView draws.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private int lineCount(CharSequence text, int width) {
        return layout(text, width).getLineCount();
    }
}
