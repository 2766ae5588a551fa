/*
 * Shows text truncated with an ellipsis to a configurable number of lines, with a label that
 * expands the text to full length or collapses it back. setContentText checks after layout whether
 * the text overflows and sets the label text and visibility. onClick reads the label's current
 * text to decide which state to switch to, so that text is the only expanded or collapsed state. A
 * registered callback is told after each click.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvetor.core.R;

/**
 * 可展开/收起的多行文本
 */
public class MultiLineView extends LinearLayout implements View.OnClickListener {

    /**
     * Collapsed line limit, taken from the max_lines attribute or 4 by default.
     */
    private int MAX_LINE = 4;

    private TextView mTextView;
    private TextView mExbitionView;

    private ShowContentCallback mCallback;

    public MultiLineView(Context context) {
        this(context, null);
    }

    public MultiLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arry = context.obtainStyledAttributes(attrs, R.styleable.MultiLineView);
        MAX_LINE = arry.getInt(R.styleable.MultiLineView_max_lines,4);
        // Read as a float and passed to setTextSize, which treats it as sp.
        float textSize = arry.getFloat(R.styleable.MultiLineView_mlv_text_size,14);
        arry.recycle();
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.common_widget_multiline,this);
        mTextView = view.findViewById(R.id.tv_multi_content);
        mTextView.setTextSize(textSize);
        mExbitionView = view.findViewById(R.id.tv_multi_show);
        mTextView.setMaxLines(MAX_LINE);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);

        mExbitionView.setOnClickListener(this);
    }

    public CharSequence getContentText() {
        return mTextView.getText();
    }

    public void setContentText(final CharSequence content){
        mTextView.setText(content);
        // Posted because getLayout returns null until the TextView has been laid out.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = mTextView.getLayout();
                int lineCount = mTextView.getLineCount();
                if(layout != null && lineCount > 0){
                    // Any ellipsis on the last shown line means the text was cut by the line
                    // limit.
                    int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                    if(ellipsisCount > 0){
                        mExbitionView.setVisibility(VISIBLE);
                        mExbitionView.setText("全文");
                    }else {
                        // No ellipsis but more lines than the limit means the view is currently
                        // expanded, for example after a click, so the label offers to collapse.
                        if(lineCount > MAX_LINE){
                            mExbitionView.setText("收起");
                            mExbitionView.setVisibility(VISIBLE);
                        }else{
                            mExbitionView.setText(null);
                            mExbitionView.setVisibility(GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The label text decides the toggle direction.
        String label = mExbitionView.getText().toString();
        if(label.equals("全文")){
            mExbitionView.setText("收起");
            mTextView.setMaxLines(Integer.MAX_VALUE);
        }else if(label.equals("收起")){
            mExbitionView.setText("全文");
            mTextView.setMaxLines(MAX_LINE);
        }else{
            mExbitionView.setText(null);
            mTextView.setMaxLines(MAX_LINE);
        }

        // Fires on every click, including the reset case.
        if(mCallback != null){
            mCallback.showContentCallback();
        }
    }

    public interface ShowContentCallback{
        void showContentCallback();
    }

    public void setShowContentListener(ShowContentCallback callback){
        this.mCallback = callback;
    }

}
