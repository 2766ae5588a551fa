/*
 * Lays out trees of GrowthMap nodes as PersonView children, with one row per top-level node and
 * one column per tree depth, and draws dotted connector lines beneath them. updateMap walks each
 * tree one level at a time. It creates a tagged PersonView for each node, writes the node's column
 * and index back onto the node, and keeps each row's height and column count in mWHInfos before
 * computing the total size. onMeasure reports that fixed size. onLayout walks the same trees to
 * place each child found by its "row,column,index" tag, and onDraw walks them again to join each
 * parent to its children. Roots sit in the rightmost column and deeper levels move left.
 */
package com.ixvetor.jstudy.view.growth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetor.jstudy.bean.growth.GrowthMap;
import com.ixvetor.jstudy.bean.growth.GrowthPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长地图
 */
public class GrowthMapView extends ViewGroup {

    private int mBlueDotColor;//蓝色虚线

    /**
     * Size of one PersonView in px and the gap between neighbouring columns; all are set once in
     * init from dp values.
     */
    private int mItemHeight;
    private int mHorizontalSpace;
    /**
     * Sum of all row heights, set by updateMap; zero makes onMeasure fall back to default
     * measuring.
     */
    private int mMaxHeight;
    private int mItemWidth;
    private int mMaxWidth;//成长地图显示区域的最大宽度
    /**
     * Index of the deepest column over all rows (largest width position minus one); layoutChild
     * mirrors columns against it.
     */
    private int mHorizontalCount;

    /**
     * One GrowthPoint per row, keyed by top-level index 0..n-1, holding the row height and the
     * row's next column.
     */
    private SparseArray<GrowthPoint> mWHInfos;
    /**
     * Kept by reference and walked again by onLayout and onDraw, while children and tags are
     * created only in updateMap.
     */
    private List<GrowthMap> mRegData;
    /**
     * Shared by every dot drawn in drawDashLines; its colour is set again for each child line.
     */
    private Paint mLinePaint;

    public GrowthMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBlueDotColor = Color.parseColor("#4B4A72");
        mHorizontalCount = 0;
        init(context);
    }

    public GrowthMapView(Context context) {
        this(context, null);
    }

    public GrowthMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // A ViewGroup skips onDraw by default; without this the dotted lines would never be drawn.
        setWillNotDraw(false);
        mWHInfos = new SparseArray<GrowthPoint>();
        mHorizontalSpace = dp2px(context, 100);
        mItemHeight = dp2px(context, 111);
        mItemWidth = dp2px(context, 50);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(dp2px(context, 5));
    }

    /**
     * Builds one row per top-level node and one column per tree level, and creates a PersonView
     * for every node before sizing the map. The rows, nodes and sizes of an earlier call are
     * dropped first, so a null or empty list is stored and leaves the map empty.
     */
    public void updateMap(List<GrowthMap> regData) {
        mRegData = regData;
        mMaxHeight = 0;
        mHorizontalCount = 0;
        mWHInfos.clear();
        // Children are recreated below, so old PersonViews are removed first; otherwise
        // findViewWithTag could match a stale view with the same tag.
        removeAllViews();

        if (null == regData || regData.isEmpty()) {
            return;
        }
        int topLen = regData.size();
        GrowthMap regMap;
        List<GrowthMap> tempList;

        // 遍历顶层节点的链表
        for (int i = 0; i < topLen; i++) {
            regMap = regData.get(i);
            regMap.setTopLevel(true);

            // 以每一个顶层节点向下遍历
            tempList = new ArrayList<GrowthMap>();
            tempList.add(regMap);
            // Row i is built from this root alone, so the row index equals the root's position in
            // regData.
            measureLinesHeight(tempList, i);
        }

        // 测量各行的高度而得到整个View的高度
        int len = mWHInfos.size();
        GrowthPoint whInfo;
        // Rows are keyed 0..topLen-1, so get(i) reads row i directly.
        for (int i = 0; i < len; i++) {
            whInfo = mWHInfos.get(i);
            mMaxHeight += whInfo.getHeight();
            if (mHorizontalCount < (whInfo.getWidthPosition() - 1)) {
                mHorizontalCount = whInfo.getWidthPosition() - 1;
            }
        }
        // Example: a deepest column index of 2 gives 3 item widths plus 2 gaps, 3*50dp + 2*100dp =
        // 350dp (in px).
        mMaxWidth = (mHorizontalCount + 1) * mItemWidth + (mHorizontalCount) * mHorizontalSpace;
        requestLayout();
    }

    /**
     * 测量行高
     */
    private void measureLinesHeight(List<GrowthMap> regionList, int line) {
        // Handles one tree level per call and recurses with the next level, so the row height ends
        // up as the largest level count times mItemHeight: a root with 3 children and 5
        // grandchildren gives 5 * 111dp.
        GrowthPoint whInfo = mWHInfos.get(line);
        if (whInfo == null) {
            whInfo = new GrowthPoint();
            mWHInfos.put(line, whInfo);
        }
        int curHeight = whInfo.getHeight();
        // Every node on this level shares this column, which is advanced by one before recursing;
        // if the row's point starts at 0, roots get column 0 and their children column 1.
        int curWidthPosition = whInfo.getWidthPosition();
        if (curHeight < regionList.size() * mItemHeight) {
            whInfo.setHeight(regionList.size() * mItemHeight);
        }
        List<GrowthMap> nextList = new ArrayList<GrowthMap>();
        for (int j = 0, size = regionList.size(); j < size; j++) {
            GrowthMap region = regionList.get(j);
            List<GrowthMap> cityList = region.getGrowIndexMapResList();

            if (null != cityList && !cityList.isEmpty()) {
                nextList.addAll(cityList);
            }
            // Column and index are stored on the node so layout and drawing can rebuild the same
            // tag later.
            region.sethIndex(curWidthPosition);
            region.setsIndex(j);
            PersonView pv = new PersonView(getContext());
            // This "row,column,index" format must match the strings built in layoutChild and
            // drawDashLines, which look views up by it.
            pv.setTag(line + "," + curWidthPosition + "," + j);
            LayoutParams params = new LayoutParams(mItemWidth, mItemHeight);
            addView(pv, params);
        }
        curWidthPosition += 1;
        whInfo.setWidthPosition(curWidthPosition);
        if (nextList.isEmpty()) {
            return;
        }
        // Recursion depth equals tree depth; an empty next level ends it.
        measureLinesHeight(nextList, line);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until updateMap has produced a non-empty map, the view measures like a plain ViewGroup.
        if (mMaxHeight == 0 || mMaxWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec,
                    heightMeasureSpec);
        }

        // The computed size is used as is, ignoring the parent's measure specs.
        setMeasuredDimension(mMaxWidth, mMaxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() <= 0) {
            return;
        }
        if (null == mRegData) {
            return;
        }

        // 遍历各行，为填充各元素进行定位
        for (int j = 0, len = mRegData.size(); j < len; j++) {
            // Row heights come from updateMap, so mRegData and mWHInfos must still describe the
            // same rows.
            int height = mWHInfos.get(j).getHeight();
            List<GrowthMap> tempList = new ArrayList<GrowthMap>();
            tempList.add(mRegData.get(j));
            layoutChild(tempList, j, height);
        }
    }

    /**
     * 处理各元素的定位，逐层向下递归定位
     *
     * @param regionList 当前层的节点
     * @param line       所在行
     * @param height     所在行的高度
     */
    private void layoutChild(List<GrowthMap> regionList, int line,
                             int height) {
        List<GrowthMap> cityList;
        List<GrowthMap> nextList = new ArrayList<GrowthMap>();
        for (int j = 0, size = regionList.size(); j < size; j++) {
            GrowthMap region = regionList.get(j);
            // Columns are mirrored: with mHorizontalCount 2, roots (column 0) go to slot 2 on the
            // right and grandchildren (column 2) to slot 0 at x = 0.
            int curWidthPosition = mHorizontalCount - region.gethIndex();
            int curLeft = curWidthPosition * (mItemWidth + mHorizontalSpace);
            int curTop = 0;
            int rowCount = mWHInfos.size();

            GrowthPoint whInfo;
            // Adds the heights of all rows above this one, then finishes at this row.
            for (int i = 0; i < rowCount; i++) {
                whInfo = mWHInfos.get(i);
                if (i < line) {
                    curTop += whInfo.getHeight();
                } else {
                    // Splits the row height into size equal slots and centres the item in slot j;
                    // for a 333dp row with 3 nodes, j = 1 gives 111 + 55 - 55 = 111dp below the
                    // row top (integer px math).
                    curTop += (j * height / size) + ((height / size) / 2) - mItemHeight / 2;
                    break;
                }
            }

            PersonView pv = (PersonView) findViewWithTag(line + ","
                    + region.gethIndex() + "," + region.getsIndex());
            if (pv != null) {
                // Binds the node's data to its view on every layout pass.
                pv.updatePersonView(region);
                pv.layout(curLeft, curTop, curLeft + mItemWidth, curTop + mItemHeight);
            }
            cityList = region.getGrowIndexMapResList();
            if (null != cityList && !cityList.isEmpty()) {
                nextList.addAll(cityList);
            }
        }

        if (nextList.isEmpty())
            return;
        layoutChild(nextList, line, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ViewGroup draws its children after onDraw, so these dots lie beneath the PersonViews.
        super.onDraw(canvas);
        if (getChildCount() <= 0) {
            return;
        }
        if (null == mRegData) {
            return;
        }

        for (int j = 0, len = mRegData.size(); j < len; j++) {
            List<GrowthMap> tempList = new ArrayList<GrowthMap>();
            tempList.add(mRegData.get(j));
            drawDashLines(canvas, tempList, j);
        }
    }

    private void drawDashLines(Canvas canvas, List<GrowthMap> regionList, int line) {
        GrowthMap region, city;
        List<GrowthMap> tempList, cityList;
        PersonView regionView, cityView;
        float divideX;
        // Handles one level per call and recurses into each parent's children, drawing a dotted
        // line from each child's right edge at its vertical centre to the parent's left edge at
        // the parent's centre.
        for (int j = 0, len = regionList.size(); j < len; j++) {
            region = regionList.get(j);

            cityList = region.getGrowIndexMapResList();
            if (null == cityList || cityList.isEmpty()) {
                continue;
            }

            regionView = (PersonView) findViewWithTag(line + ","
                    + region.gethIndex() + "," + region.getsIndex());

            float startX, startY, endX, endY;
            tempList = cityList;
            for (int i = 0, size = tempList.size(); i < size; i++) {
                city = tempList.get(i);
                cityView = (PersonView) findViewWithTag(line + ","
                        + city.gethIndex() + "," + city.getsIndex());
                startX = regionView.getX();
                endX = cityView.getX()
                        + cityView.getMeasuredWidth();
                startY = cityView.getY()
                        + cityView.getMeasuredHeight() / 2f;
                endY = regionView.getY()
                        + regionView.getMeasuredHeight() / 2f;
                // A child whose isPassAll is "2" gets white dots; any other value, including null,
                // gets mBlueDotColor.
                if ("2".equals(city.getIsPassAll())) {
                    mLinePaint.setColor(Color.WHITE);
                } else {
                    mLinePaint.setColor(mBlueDotColor);
                }

                // One dot per 16dp of line length, truncated: a 100dp line gives 6 dots and one
                // shorter than 16dp gets none.
                int numDash = (int) (Math.sqrt(Math.pow(endX - startX, 2) + Math.pow((endY - startY), 2)) / dp2px(getContext(), 16));
                float dotDistanceX, dotDistanceY;
                // Used as the radius of each dot.
                dotDistanceX = dp2px(getContext(), 2.5f);
                // 从子节点右侧向父节点左侧逐点绘制虚线
                for (int p = 0; p < numDash; p++) {
                    // p runs 0..numDash-1, so the first dot sits on the child's edge and the last
                    // stops one step short of the parent.
                    divideX = endX + (startX - endX) * p / numDash;
                    // All three branches place the dot at the same fraction p/numDash between the
                    // child's and the parent's centre heights.
                    if (endY < startY) {
                        dotDistanceY = (startY - (startY - endY) * p / numDash);
                        canvas.drawCircle(divideX, dotDistanceY, dotDistanceX, mLinePaint);
                    } else if (startY == endY) {
                        canvas.drawCircle(divideX, startY, dotDistanceX, mLinePaint);
                    } else {
                        dotDistanceY = startY + (endY - startY) * p / numDash;
                        canvas.drawCircle(divideX, dotDistanceY, dotDistanceX, mLinePaint);
                    }
                }
            }
            drawDashLines(canvas, cityList, line);
        }
    }

    /**
     * The cast truncates, so fractional px sizes are rounded down.
     */
    private int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
                .getResources().getDisplayMetrics());
    }
}
