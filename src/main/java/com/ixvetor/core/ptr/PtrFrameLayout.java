/*
 * Lays out one content child with the header above it and the footer below it, and moves all three
 * together through translationY so that a drag slides the header or footer into view. Touch
 * handling picks a direction once per gesture in tryStartDrag, asking the PtrHandler whether the
 * content is at its top or end; the drag then follows the finger through applyOffset. Status runs
 * INIT, PREPARE, LOADING, COMPLETE and back to INIT, with mIsLoadMore choosing header or footer.
 * Every slide goes through animateTo, which keeps at most one animator running.
 */
package com.ixvetor.core.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull to refresh with load more: one content view, a header shown when the content is pulled
 * down at its top and a footer shown when it is pushed up at its end. Releasing past the
 * header's (footer's) height starts {@link PtrHandler#onRefreshBegin} ({@link
 * PtrHandler2#onLoadMoreBegin}); {@link #refreshComplete()} hides it again.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * NONE disables both gestures, REFRESH and LOAD_MORE each allow one, and BOTH allows either.
     */
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    /**
     * INIT is idle, PREPARE is a drag in progress, LOADING waits for refreshComplete, and COMPLETE
     * is the slide back after it.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** How much farther the finger moves than the content. */
    private static final float RESISTANCE = 1.7f;
    private static final int DURATION = 200;

    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private Mode mMode = Mode.BOTH;

    private byte mStatus = PTR_STATUS_INIT;
    /** True while the footer (load more) is the one in use, false for the header (refresh). */
    private boolean mIsLoadMore;
    /** Content offset: positive shows the header, negative the footer. */
    private int mOffset;

    private final int mTouchSlop;
    /**
     * 60dp in pixels, for example 180 at density 3; used when the header or footer is missing or
     * not yet measured.
     */
    private final int mDefaultThreshold;
    private boolean mDisableWhenHorizontalMove;
    private boolean mDragging;
    /**
     * Set once a gesture is judged horizontal, and blocks any drag until the next ACTION_DOWN
     * clears it.
     */
    private boolean mHorizontalMoved;
    private float mDownX;
    private float mDownY;
    /**
     * The Y where the drag began, meaning where the slop was passed, so the offset leaves out the
     * slop distance.
     */
    private float mDragStartY;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // A view that already has a parent, such as one declared inside this frame, stays where it
        // is and is not added again; header must not be null.
        if (header.getParent() == null) {
            addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View footer) {
        if (mFooterView != null && mFooterView != footer) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        if (footer.getParent() == null) {
            addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The cached view is searched for again once it is no longer a child; the first child that is
     * neither header nor footer wins, and null is returned when there is none.
     */
    public View getContentView() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    public PtrHandler getPtrHandler() {
        return mPtrHandler;
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.NONE : mode;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING && !mIsLoadMore;
    }

    public boolean isLoadingMore() {
        return mStatus == PTR_STATUS_LOADING && mIsLoadMore;
    }

    public byte getStatus() {
        return mStatus;
    }

    /**
     * Shows the header and starts a refresh as if the user had pulled, whatever the mode.
     */
    public void autoRefresh() {
        // A second call while loading is ignored, so onRefreshBegin fires once per load.
        if (mStatus == PTR_STATUS_LOADING) {
            return;
        }
        mIsLoadMore = false;
        setStatus(PTR_STATUS_PREPARE);
        // Bypasses canRefresh, so the handler's checks are not consulted either.
        startLoading();
    }

    /**
     * Ends a refresh or a load more: the header (footer) slides away.
     */
    public void refreshComplete() {
        // Only a load in progress passes through COMPLETE; from any other status the slide back
        // still runs and ends at INIT.
        if (mStatus == PTR_STATUS_LOADING) {
            setStatus(PTR_STATUS_COMPLETE);
        }
        // INIT is set only when the slide finishes without interruption, so drags stay blocked in
        // COMPLETE until then.
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                setStatus(PTR_STATUS_INIT);
            }
        });
    }

    /** Called when the status changes; a subclass shows it in its header and footer. */
    protected void onStatusChanged(byte status, boolean isLoadMore) {
    }

    /** Called when the offset changes (positive: header, negative: footer). */
    protected void onPositionChanged(int offset, boolean isLoadMore) {
    }

    private void setStatus(byte status) {
        if (mStatus != status) {
            mStatus = status;
            onStatusChanged(status, mIsLoadMore);
        }
    }

    /**
     * Uses the measured header or footer height, so a load starts only after the whole view has
     * been pulled out; falls back to the 60dp default when the height is 0.
     */
    private int threshold(View v) {
        int h = v == null ? 0 : v.getMeasuredHeight();
        return h > 0 ? h : mDefaultThreshold;
    }

    private boolean canRefresh() {
        // Needs a mode that allows refresh, a handler, and that handler agreeing the content can
        // be pulled down.
        return (mMode == Mode.REFRESH || mMode == Mode.BOTH) && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeaderView);
    }

    private boolean canLoadMore() {
        // The handler must also implement PtrHandler2, as PtrDefaultHandlerWithLoadMore does, or
        // load more never starts.
        return (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH) && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, getContentView(), mFooterView);
    }

    private void startLoading() {
        setStatus(PTR_STATUS_LOADING);
        // A refresh rests at the header's height and a load more at minus the footer's; for
        // example, a 150px footer leaves the content lifted by 150px.
        int target = mIsLoadMore ? -threshold(mFooterView) : threshold(mHeaderView);
        animateTo(target, null);
        if (mPtrHandler != null) {
            if (mIsLoadMore) {
                if (mPtrHandler instanceof PtrHandler2) {
                    ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
                }
            } else {
                mPtrHandler.onRefreshBegin(this);
            }
        }
    }

    private void applyOffset(int offset) {
        mOffset = offset;
        View content = getContentView();
        // All three views move by the same amount, so the header stays attached above the content
        // and the footer below it.
        if (content != null) content.setTranslationY(offset);
        if (mHeaderView != null) mHeaderView.setTranslationY(offset);
        if (mFooterView != null) mFooterView.setTranslationY(offset);
        onPositionChanged(offset, mIsLoadMore);
    }

    private void animateTo(int target, final Runnable end) {
        if (mAnimator != null) {
            // The cancelled animator's listener marks it, so its end action is skipped and two
            // animators never compete for the offset.
            mAnimator.cancel();
        }
        // When the offset is already at the target, the end action runs at once, synchronously,
        // with no animation.
        if (mOffset == target) {
            if (end != null) end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && end != null) end.run();
            }
        });
        mAnimator.start();
    }

    /** Starts a drag when the move goes far enough the right way; true if one started. */
    private boolean tryStartDrag(MotionEvent ev) {
        // No new drag starts while loading, while sliding back after completion, or once this
        // gesture has been judged horizontal.
        if (mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE || mHorizontalMoved) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // With the option on, a move is horizontal only when it passes the slop and exceeds the
        // vertical travel; for example, dx 30 and dy 20 with a slop of 16 block the drag for this
        // gesture.
        if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mHorizontalMoved = true;
            return false;
        }
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        // A move down with the content at its top picks the header, and a move up with it at its
        // end picks the footer; any other case leaves the touch to the children.
        if (dy > 0 && canRefresh()) {
            mIsLoadMore = false;
        } else if (dy < 0 && canLoadMore()) {
            mIsLoadMore = true;
        } else {
            return false;
        }
        mDragging = true;
        mDragStartY = ev.getY();
        // Stops a slide that is still running, for example a cancelled drag returning to 0, so the
        // finger takes over the offset.
        if (mAnimator != null) mAnimator.cancel();
        setStatus(PTR_STATUS_PREPARE);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded but not intercepted, so children still receive it and can
                // scroll or take clicks.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mHorizontalMoved = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is under way, every further event is taken from the children and
                // delivered to onTouchEvent.
                return mDragging || tryStartDrag(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mHorizontalMoved = false;
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !tryStartDrag(ev)) {
                    return true;
                }
                // Resistance slows the content: a 170px finger move gives an offset of 100px.
                int offset = (int) ((ev.getY() - mDragStartY) / RESISTANCE);
                // The drag keeps its direction: pulling back past the start just closes it.
                applyOffset(mIsLoadMore ? Math.min(0, offset) : Math.max(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int needed = mIsLoadMore ? threshold(mFooterView) : threshold(mHeaderView);
                    // Only a real release at or past the threshold starts loading; for example, a
                    // 150px header needs a finger move of about 255px from the drag start.
                    // ACTION_CANCEL always slides back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(mOffset) >= needed) {
                        startLoading();
                    } else {
                        // Short of the threshold, the status returns to INIT at once while the
                        // views slide back.
                        setStatus(PTR_STATUS_INIT);
                        animateTo(0, null);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the content decides the frame's size; the header and footer are measured for their
        // heights but add nothing to it.
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == getContentView()) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                maxH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(
                resolveSize(Math.max(maxW + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
        View content = getContentView();
        // When the frame's height came from AT_MOST or UNSPECIFIED, a MATCH_PARENT content was
        // measured against that spec, so it is measured again to fill exactly the final height
        // minus padding and margins.
        if (content != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The frame's own height is now known: the content fills it.
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
                content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getContentView();
        int contentBottom = top;
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
            contentBottom = ct + content.getMeasuredHeight() + lp.bottomMargin;
        }
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            // Placed above the top padding, outside the frame, so it enters the visible area only
            // as the offset grows.
            mHeaderView.layout(left, top - h, left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            int h = mFooterView.getMeasuredHeight();
            mFooterView.layout(left, contentBottom, left + mFooterView.getMeasuredWidth(), contentBottom + h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) mAnimator.cancel();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
