/*
 * A FrameLayout that switches between four states: the content child declared in XML, a loading
 * view, an empty view and an error view. The constructor reads texts and images from XML
 * attributes. The three state views are inflated once inflation of this layout finishes, and those
 * values are then applied to them. setStatus shows exactly one of the four views and records the
 * chosen state for getNowStatus. The error view's retry button notifies the IReload listener and
 * then switches to the loading state.
 */
package com.ixvetor.jstudy.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.jstudy.R;

/**
 * 自定义 loading 页面.
 * {@link #setStatus(int)}
 */
public class MyLoadingLayoutView extends FrameLayout {
    /**
     * Created in buildView, so they stay null for an instance built in code, where onFinishInflate
     * is not called.
     */
    private View loadingView, emptyView, errorView;
    private View contentView;

    private Context mContext;
    private ImageView img1, img2;
    private TextView tv1, tv2, tv3;
    private IReload iReload;
    public static final int SHOW_CONTENT = 1;
    public static final int SHOW_LOADIN = 2;
    public static final int SHOW_NODATA = 3;
    public static final int SHOW_ERORR = 4;

    /**
     * "1" marks text that was not given; the constructor overwrites these with the XML values,
     * which are null when an attribute is absent.
     */
    private String strLoadingText = "1";
    private String strEmptyText = "1";
    private String strErrorText = "1";


    private int resIdEmpty = R.mipmap.icon_empty_bee;
    private int redIdError = R.mipmap.bag_error;

    //记录当前的状态
    private int initStatus;

    public MyLoadingLayoutView(Context context) {
        this(context, null);
    }

    public MyLoadingLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadingLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        //下标对应 R.styleable.MyLoadingLayoutView 中的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyLoadingLayoutView);
        // getString returns null for a missing attribute; buildView skips null or "1" texts, so
        // the layout's own text stays.
        strLoadingText = typedArray.getString(R.styleable.MyLoadingLayoutView_llv_text_loading);
        strEmptyText = typedArray.getString(R.styleable.MyLoadingLayoutView_llv_text_empty);
        strErrorText = typedArray.getString(R.styleable.MyLoadingLayoutView_llv_text_error);
        resIdEmpty = typedArray.getResourceId(R.styleable.MyLoadingLayoutView_llv_res_empty,
                R.mipmap.bag_emptypng);
        redIdError = typedArray.getResourceId(R.styleable.MyLoadingLayoutView_llv_res_error,
                R.mipmap.bag_error);
        // Starts in the loading state unless the XML chooses another status.
        initStatus = typedArray.getInt(R.styleable.MyLoadingLayoutView_llv_init_status, SHOW_LOADIN);
        // Every value is read before the TypedArray is returned to the system for reuse.
        typedArray.recycle();
    }

    public void setiReload(IReload iReload) {
        this.iReload = iReload;
    }

    //加载完毕.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the XML children have been added, so the first child can be taken as the
        // content view.
        buildView();

    }

    private void buildView() {
        //contentView需要现有的
        if (getChildCount() > 0) {
            // Only child 0 is treated as content; the state views are inserted ahead of it below,
            // which moves it to index 3.
            contentView = getChildAt(0);
            contentView.setVisibility(GONE);
        }

        // Inflated with a null parent, so the root tags' layout params are dropped and addView
        // later gives each view FrameLayout's default params.
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_load, null);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        errorView = LayoutInflater.from(mContext).inflate(R.layout.layout_nonetwork, null);

        tv1 = loadingView.findViewById(R.id.layout_loading_tv);
        tv2 = emptyView.findViewById(R.id.layout_empty_tv);
        tv3 = errorView.findViewById(R.id.layout_error_tv);

        img1 = emptyView.findViewById(R.id.layout_empty_img);
        img2 = errorView.findViewById(R.id.layout_error_img);

        errorView.findViewById(R.id.re_get_data).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the retry tap does nothing, not even the switch to loading.
                if (iReload == null) return;
                iReload.reloadClick();

                setStatus(SHOW_LOADIN);
            }
        });

        //xml文件中的属性赋值
        if (strLoadingText != null && !strLoadingText.equals("1")) {
            tv1.setText(strLoadingText);
        }

        if (strEmptyText != null && !strEmptyText.equals("1")) {
            tv2.setText(strEmptyText);
        }

        if (strErrorText != null && !strErrorText.equals("1")) {
            tv3.setText(strErrorText);
        }

        // Replaces the layout's image only when the XML chose something other than the default
        // resource.
        if (resIdEmpty != R.mipmap.bag_emptypng) {
            img1.setImageResource(resIdEmpty);
        }

        if (redIdError != 1) {
            img2.setImageResource(redIdError);
        }

        // setStatus runs before the views are added, which works because it only changes
        // visibility. Every one of its cases touches contentView, so the XML must declare a child.
        setStatus(initStatus);
        addView(loadingView, 0);
        addView(emptyView, 1);
        addView(errorView, 2);
    }

    /**
     * 空页面图片
     */
    public void setResIdEmpty(int resIdEmpty) {
        // img1 and tv2 are assigned in buildView, so this and setStrEmptyText need inflation to
        // have finished.
        this.resIdEmpty = resIdEmpty;
        img1.setImageResource(resIdEmpty);
    }

    public void setStrEmptyText(String empty) {
        this.strEmptyText = empty;
        tv2.setText(empty);
    }

    /**
     * 设置需要显示的状态
     *
     * @param status 控制状态
     */
    public void setStatus(int status) {
        // A value that matches no case leaves visibility and the recorded status unchanged; e.g.
        // setStatus(0) does nothing.
        switch (status) {
            case SHOW_CONTENT:
                initStatus = SHOW_CONTENT;
                contentView.setVisibility(VISIBLE);

                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                break;
            case SHOW_LOADIN:
                initStatus = SHOW_LOADIN;
                contentView.setVisibility(GONE);

                loadingView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                break;
            case SHOW_NODATA:
                initStatus = SHOW_NODATA;
                contentView.setVisibility(GONE);

                loadingView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                break;
            case SHOW_ERORR:
                initStatus = SHOW_ERORR;
                contentView.setVisibility(GONE);

                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                break;
        }
    }

    //记录状态
    public int getNowStatus() {
        // Returns the last status passed to setStatus that matched a case, or else the starting
        // status from XML or the default.
        return initStatus;
    }

    //回调 又点击了一遍.
    public interface IReload {
        /**
         * Called on a retry tap, just before the layout switches to the loading state.
         */
        void reloadClick();
    }

}
