/*
 * Draws a clickable province map parsed from a raw vector XML resource, with a name label on each
 * province and a flag image over the one selected province. initMapParams parses the resource on
 * an I/O thread through executeLoad, which builds the province items, the label points, the names
 * and the overall bounds. It then runs selectDefaultProvince on the main thread to pick a province
 * by name and place the flag. setHasOpenedProvince supplies the names that count as open: onDraw
 * paints each province with its open and selected state, and handleTouch lets only open provinces
 * be selected. Until loading finishes, mItemList is null, so drawing, touch and default selection
 * do nothing.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.graphics.PathParser;

import com.ixvetor.core.R;
import com.ixvetor.core.bean.ProvinceItem;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A FrameLayout, so the flag ImageView can be a child view positioned by its margins over the map
 * drawn in onDraw.
 */
public class MapView extends FrameLayout {

    /**
     * One paint shared by every province item; drawItem receives it along with mStrikWidth, which
     * is 2dp in pixels.
     */
    private Paint mPaint;
    private float mStrikWidth;

    private int mDrawColor = Color.parseColor("#dbecf7"); //可选中省份(默认)
    private int mSelectProvinceColor = Color.parseColor("#c0dff5");//选中省份
    private int mGrayColor = Color.parseColor("#e6e8ea");//灰色

    /**
     * Names of open provinces, matched as substrings by hasOpen; while null, no province counts as
     * open.
     */
    private List<String> mHasOpenProvince;
    private ProvinceItem mSelectItem;
    /**
     * Target of selectDefaultProvince, which picks the first item whose name contains this text.
     */
    private String mSelectProvinceName = "北京";

    /**
     * Label anchors, index-aligned with mProvinceNames; both lists are rebuilt together in
     * executeLoad and read together in onDraw.
     */
    private List<PointF> mProvinces = new ArrayList<>();
    private List<String> mProvinceNames = new ArrayList<>();
    /**
     * Null until executeLoad succeeds; each public entry point checks it before use.
     */
    private List<ProvinceItem> mItemList;

    private Paint mTextPaint;
    private Rect mTextBound;


    //全国地图具体边界
    private RectF mMaxRect;

    private ImageView mFlagView;

    public MapView(Context context) {
        this(context,null);
    }

    public MapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this call the map and labels would never be
        // painted.
        setWillNotDraw(false);
        //创建定位标记，未选中省份前隐藏
        showLocationFlag();
        // At construction mSelectItem is null, so showLocationFlag only creates and adds the flag,
        // which stays hidden until a province is selected.
        mFlagView.setVisibility(View.GONE);

        mPaint = new Paint();
        mStrikWidth = dp2px(context,2);
        mPaint.setAntiAlias(true);

        //文本画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        //默认4sp
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,4,context.getResources().getDisplayMetrics()));
        // Reused for every label in onDraw so no Rect is allocated per frame.
        mTextBound = new Rect();
    }

    /**
     * 创建定位标记，并将其移动到选中省份的中心点上方
     */
    private void showLocationFlag(){
        LayoutParams hostParam;
        // The flag is created once; later calls only move it by editing its existing FrameLayout
        // params.
        if(mFlagView == null){
            mFlagView = new ImageView(getContext());
            mFlagView.setImageResource(R.mipmap.icon_lb_area_select_loc);
            hostParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(mFlagView,hostParam);
        }else{
            hostParam = (LayoutParams) mFlagView.getLayoutParams();
        }
        if(mSelectItem != null){
            // Places the flag so its horizontal center and bottom edge sit on the province center.
            // Example: center (200,150) with a 40x50 flag gives margins (180,100). Before the flag
            // is laid out, it is measured here so its size is known.
            if(mFlagView.getWidth() == 0){
                mFlagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            hostParam.leftMargin = (int) mSelectItem.getCenterX() - (mFlagView.getMeasuredWidth()/2);
            hostParam.topMargin = (int) mSelectItem.getCenterY() - mFlagView.getMeasuredHeight();
            mFlagView.setLayoutParams(hostParam);
            // The flag stays hidden until the first selection; after that it is only moved.
            if(mFlagView.getVisibility() == View.GONE){
                mFlagView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置默认选中的省份
     */
    public void setDefalutSelectProvice(String province){
        // Only stores the name; it takes effect at the next selectDefaultProvince, after loading
        // or after setHasOpenedProvince with a non-null name.
        this.mSelectProvinceName = province;
    }

    /**
     * 设置已经开通的省份
     */
    public void setHasOpenedProvince(List<String> provinces,String selectProvince){
        this.mHasOpenProvince = provinces;

        //地图数据已加载时，选中名称包含selectProvince的省份
        if(selectProvince != null){
            this.mSelectProvinceName = selectProvince;
            // If the map is not loaded yet, this only invalidates; the selection happens once
            // initMapParams finishes and calls selectDefaultProvince again.
            selectDefaultProvince();
        } else {
            this.invalidate();
        }
    }

    /**
     * 获取选中的省份
     */
    public ProvinceItem getSelectItem(){
        return mSelectItem;
    }

    private void selectDefaultProvince(){
        // Default selection ignores open status. If no name matches, mSelectItem keeps its
        // previous value and the flag is repositioned over it.
        if(mSelectProvinceName != null && mItemList != null){
            for(ProvinceItem item: mItemList){
                if(item.getProvince().contains(mSelectProvinceName)){
                    mSelectItem = item;
                    break;
                }
            }
            showLocationFlag();
        }
        invalidate();
    }

    /**
     * 加载xml数据
     */
    public Disposable initMapParams(Consumer<Object> observer){
        // observeOn(io) moves the map step, and therefore the XML parsing, off the main thread;
        // the second observeOn brings selection and the caller's consumer back to the main thread.
        // The returned Disposable lets the caller cancel the load.
        return Flowable.just(R.raw.chinalow)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Object>() {
                    @Override
                    public Object apply(Integer input) throws Exception {
                        executeLoad(input);
                        // The value carries no data; it only signals that loading has run.
                        return new Object();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // executeLoad catches its own exceptions, so this step and the caller's
                        // consumer run even when parsing failed and mItemList is still null.
                        selectDefaultProvince();
                    }
                })
                .subscribe(observer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Returns the whole map bounds, not a width; null before loading.
     */
    public RectF getMaxMapWidth(){
        return mMaxRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before loading there is nothing to draw.
        if(mItemList == null) return;

        for (ProvinceItem item : mItemList) {
            boolean hasOpen = hasOpen(item.getProvince());
            item.drawItem(canvas, mPaint, mSelectItem == item,mStrikWidth,hasOpen);
        }

        // Labels are drawn after all paths so no province fill covers a label.
        for(int i = 0; i < mProvinces.size();i++){
            String text = mProvinceNames.get(i);
            PointF point = mProvinces.get(i);
            // Measures the text's tight bounds into the shared mTextBound.
            mTextPaint.getTextBounds(text,0,text.length(),mTextBound);

            //中心点处理
            canvas.drawText(text,point.x-mTextBound.width()/2.0F,point.y + mTextBound.height()/2.0F,mTextPaint);
        }
    }

    /**
     * 查找被点击的已开通省份，并将其设为选中
     * @return 被点击的省份，没有则为null
     */
    public ProvinceItem handleTouch(int x, int y, MotionEvent event) {
        // Touches before loading select nothing.
        if(mItemList == null){
            return null;
        }
        ProvinceItem item = null;
        // The first open item in list order that reports the touch wins; provinces that are not
        // open are skipped and cannot be selected.
        for (ProvinceItem item1 : mItemList) {
            boolean hasOpen = hasOpen(item1.getProvince());
            if(!hasOpen) continue;
            if (item1.isTouch(x, y, event)) {
                item = item1;
                break;
            }
        }
        // Tapping the already selected province returns it without moving the flag or redrawing.
        if (item != null && item != mSelectItem) {
            mSelectItem = item;
            showLocationFlag();
            // postInvalidate schedules the redraw and can also be called off the UI thread.
            postInvalidate();
        }
        return item;
    }

    /**
     * 判断是否暂时开通
     */
    private boolean hasOpen(String provice) {
        // Substring match: an open entry "AB" counts a province named "ABC" as open. Null names or
        // a null open list give false.
        boolean result = false;
        if(provice != null && mHasOpenProvince != null){
            for(String open : mHasOpenProvince){
                // The first matching entry ends the search.
                if(provice.contains(open)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 解析xml文件
     *
     * @param input
     *            chinalow.xml
     */
    private void executeLoad(@RawRes int input) {
        // -1 is treated as "no resource" and loads nothing.
        if(input == -1){
            return;
        }
        InputStream in = getResources().openRawResource(input);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            Document doc = builder.parse(in);
            Element svg = doc.getDocumentElement();
            // Collects every path element at any depth under the root.
            NodeList itemList = svg.getElementsByTagName("path");

            List<ProvinceItem> items = new ArrayList<ProvinceItem>();

            List<PointF> provinces = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // -1 marks the minimums as not yet set; the first path's left and top replace it.
            float leftTopX  = -1;
            float leftTopY  = -1;
            float rightBtnX = -1;
            float rightBtnY  = -1;

            for (int i = 0; i < itemList.getLength(); i++) {
                //拿到元素
                Element path = (Element) itemList.item(i);
                String pathData = path.getAttribute("android:pathData");
                String name = path.getAttribute("android:name");
                // Turns the element's path data string into an android.graphics.Path.
                Path p = PathParser.createPathFromPathData(pathData);
                ProvinceItem item = new ProvinceItem(p, name);
                // Every item gets the same three colors from the fields above.
                item.setDrawColor(mDrawColor,mGrayColor, mSelectProvinceColor);

                RectF rect = new RectF();
                // exact=true gives the tight bounds of the curves, not only their control points.
                p.computeBounds(rect,true);

                //区域
                leftTopX  = leftTopX <0 ? rect.left:Math.min(leftTopX,rect.left);
                // The maximums start at -1, so the first path's right and bottom replace it.
                rightBtnX  = Math.max(rightBtnX,rect.right);

                leftTopY  = leftTopY <0 ? rect.top:Math.min(leftTopY,rect.top);
                rightBtnY  = Math.max(rightBtnY,rect.bottom);

                // Each label and flag anchor starts at the center of the path bounds, then the
                // named provinces below are nudged by fixed dp offsets.
                PointF pointF = new PointF(rect.centerX(),rect.centerY());

                if("内蒙古".equals(name)){
                    // The offsets are in dp and converted to pixels, so they scale with screen
                    // density.
                    pointF.y += dp2px(getContext(),13);
                }
                if("河北".equals(name)){
                    pointF.x -= dp2px(getContext(),7);
                    pointF.y += dp2px(getContext(),5);
                }
                if("香港".equals(name)){
                    pointF.x += dp2px(getContext(),3);
                    pointF.y += dp2px(getContext(),2);
                }
                if("澳门".equals(name)){
                    pointF.x -= dp2px(getContext(),3);
                    pointF.y += dp2px(getContext(),3);
                }
                if("甘肃省".equals(name)){
                    pointF.x += dp2px(getContext(),5);
                }
                //陕西省数据偏上，放到下边点
                if("陕西省".equals(name)){
                    pointF.y += dp2px(getContext(),5);
                }
                // The same point becomes both the label position and the item's center, so the
                // label and the flag share one anchor.
                provinces.add(pointF);
                item.setCenter(pointF.x,pointF.y);

                names.add(name);

                items.add(item);
            }
            // The new list and bounds are published only after every path parses. If an exception
            // happens partway, they and the label lists keep their old values.
            mProvinces = provinces;
            mProvinceNames = names;
            mItemList = items;
            // Example: path bounds (10,20,50,60) and (40,5,90,30) give a union of (10,5,90,60).
            mMaxRect = new RectF(leftTopX,leftTopY,rightBtnX,rightBtnY);
        } catch (Exception e) {
            // Any failure only logs here; the fields keep their previous values.
            e.printStackTrace();
        } finally {
            try {
                // Runs on both success and failure, so the raw resource stream is always closed.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private float dp2px(Context context, float dp) {
        // Returns pixels as a float without rounding.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
