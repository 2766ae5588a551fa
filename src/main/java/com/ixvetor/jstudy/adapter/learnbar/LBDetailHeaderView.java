/*
 * Fills the header of a lesson detail screen and relays user actions from it. It shows an image
 * pager sized from the width and height query parameters of each image URL, like and collect
 * state, liker avatars, a comment count, a score panel and a list of learning-share dynamics.
 * Button taps and comment-type choices are forwarded to a single HeaderCallback. Animated
 * placeholders show from construction until initData fills the views. initLearnShareInfo must run
 * before deleteLearnShareById or deleteDynamic, because it creates the adapter those methods edit;
 * initData supplies the course id and name that its click listeners read.
 */
package com.ixvetor.jstudy.adapter.learnbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvetor.core.util.ImageLoaderUtil;
import com.ixvetor.core.util.NumberUtil;
import com.ixvetor.core.util.PlaceHolderUtil;
import com.ixvetor.core.util.UrlUtil;
import com.ixvetor.core.widget.ExpandableTextView;
import com.ixvetor.jstudy.R;
import com.ixvetor.jstudy.bean.circle.Dynamic;
import com.ixvetor.jstudy.bean.learnbar.LBUserInfo;
import com.ixvetor.jstudy.bean.study.LessonInfo;
import com.ixvetor.jstudy.bean.study.comment.LessonComment;
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetialScoreViews;
import com.ixvetor.jstudy.learnshare.list.LSListActivity;
import com.ixvetor.jstudy.learnshare.publish.LSPublishActivity;
import com.ixvetor.jstudy.lessondetail.learn.LSLessonDetailAdapter;
import com.ixvetor.jstudy.util.DisplayUtil;
import com.ixvetor.jstudy.view.DynamicTypeParentView;
import com.ixvetor.jstudy.view.LBIndicatorView;
import com.ixvetor.jstudy.view.course.CourseLearnShareBlankView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.samlss.broccoli.Broccoli;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The view is its own click listener and page-change listener, so one onClick dispatches on view
 * id and page selection updates the page guide and indicator.
 */
public class LBDetailHeaderView extends LinearLayout implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mPager;

    private TextView mPageGuide;

    private LBIndicatorView mIndicator;

    private ImageView mCommentBtn;
    private ImageView mShareBtn;
    private ImageView mGoodBtn;
    private ImageView mCollectionBtn;

    private TextView mGoodSum;
    private ImageView mGoodAvatar1;
    private ImageView mGoodAvatar2;
    private ImageView mGoodAvatar3;

    private ExpandableTextView mDesc;
    private TextView mCommentCount;
    private TextView mCommentSum;
    //进入考试
    private TextView mExamGo;

    //课程评价展示View
    private LBLessonDetialScoreViews mScoreInfoView;

    private RecyclerView mLearnShareView;
    private CourseLearnShareBlankView mLeanShareBlankView;

    private TextView mShowAllLearnShare;
    private DynamicTypeParentView mCommentTypeChooseView;

    private View mSpace1;

    /**
     * Bounds for the pager height in pixels, derived in the constructor from the screen width on a
     * 375-unit design width; initData clamps the computed image height into this range.
     */
    private int mMinHeight;
    private int mMaxHeight;

    private LBImageAdapter mImageAdapter;

    /**
     * Stays null until setHeaderListener is called; every forwarding site checks for null, so taps
     * and choices made before then are dropped.
     */
    private HeaderCallback mCallback;

    // share Id
    private String mCourseId;
    /**
     * Filled with the course id by initData and read when the blank-share view or show-all link is
     * clicked; a click before initData passes null for both.
     */
    private String mCourseName;

    /**
     * Holds the animated placeholders over the pager, like total and description until initData or
     * onDestory removes them.
     */
    private Broccoli mPlaceHolderManager;

    public LBDetailHeaderView(Context context) {
        this(context, null);
    }

    public LBDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LBDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so every lookup below searches this view.
        View v = LayoutInflater.from(context).inflate(R.layout.header_lb_detail, this);

        mPager = (ViewPager) v.findViewById(R.id.vp_lb_detail);
        mPageGuide = (TextView) v.findViewById(R.id.tv_lb_guide);
        mIndicator = (LBIndicatorView) v.findViewById(R.id.lbv_indicator);

        mCommentBtn = (ImageView) v.findViewById(R.id.iv_lb_comment);
        mShareBtn = (ImageView) v.findViewById(R.id.iv_lb_share);
        mGoodBtn = (ImageView) v.findViewById(R.id.iv_lb_good);
        mCollectionBtn = (ImageView) v.findViewById(R.id.iv_lb_collect);

        mGoodSum = (TextView) v.findViewById(R.id.tv_lb_good);
        mGoodAvatar1 = (ImageView) v.findViewById(R.id.iv_good_avatar1);
        mGoodAvatar2 = (ImageView) v.findViewById(R.id.iv_good_avatar2);
        mGoodAvatar3 = (ImageView) v.findViewById(R.id.iv_good_avatar3);


        mDesc = (ExpandableTextView) v.findViewById(R.id.tv_lb_desc);
        mCommentCount = (TextView) v.findViewById(R.id.tv_lb_comment_count);
        mCommentSum = (TextView) v.findViewById(R.id.tv_lb_comment_sum);
        mExamGo = v.findViewById(R.id.tv_lb_exam);


        mScoreInfoView = v.findViewById(R.id.ldsv_lb_detail);

        mLearnShareView = (RecyclerView) v.findViewById(R.id.rv_lb_learn_share);
        mLeanShareBlankView = v.findViewById(R.id.layout_lb_learn_share_blank);
        mShowAllLearnShare = v.findViewById(R.id.tv_lb_show_all_dynamic);

        mCommentTypeChooseView = v.findViewById(R.id.dtp_type_view);

        mSpace1 = v.findViewById(R.id.v_space1);

        mGoodBtn.setOnClickListener(this);
        mCollectionBtn.setOnClickListener(this);
        mCommentBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mExamGo.setOnClickListener(this);

        // The chooser reports an index for the selected name, and that index is passed unchanged
        // to the callback.
        mCommentTypeChooseView.setTypeNames("最热", "最新", "最早");
        mCommentTypeChooseView.setTypeChooseListener(new DynamicTypeParentView.TypeChooseCallback() {
            @Override
            public void chooseThisType(int type, @Nullable String title) {
                if (mCallback != null) {
                    mCallback.chooseThisType(type);
                }
            }

            @Override
            public void setThisTypeName(@Nullable String title) {
            }
        });

        int screenWidth = DisplayUtil.INSTANCE.getDisplayWidth(context);

        // With a 1080 px screen, the minimum is 1080*210/375 = 604 and the maximum is 1080*450/375
        // = 1296, using integer division.
        mMinHeight = screenWidth * 210 / 375;
        mMaxHeight = screenWidth * 450 / 375;

        mImageAdapter = new LBImageAdapter(context);
        mPager.setAdapter(mImageAdapter);
        mPager.addOnPageChangeListener(this);

        mPlaceHolderManager = new Broccoli();
        mPlaceHolderManager.addPlaceholder(PlaceHolderUtil.createAnimateHolders(
                mPager,
                mGoodSum, mDesc
        ));

        mPlaceHolderManager.show();
    }

    /**
     * Expects a non-null info; it sets the ids for the score view, removes the placeholders and
     * then fills the text, like, avatar, comment and image parts.
     */
    public void initData(LessonInfo info) {


        mCourseId = info.getCourseId();
        mScoreInfoView.setIds(info.getId(), info.getCourseId(), info.getLecturerId());

        mCourseName = info.getTitle();

        mPlaceHolderManager.removeAllPlaceholders();
        // The exam entry is only ever made visible here; a later call with a nonzero flag leaves
        // it as it was.
        if (info.getIsCheck() == 0) {
            mExamGo.setVisibility(VISIBLE);
        }
        mDesc.setText(info.getSynopsis());
        //点赞
        setGoodCount(info.getPraiseCount());
        setGoodStatus(info.getIsPraise());
        //点赞人头像
        setGoodAvatar(info.getPraiseUserHeadList());
        //评论
        setCommentCount(info.getCommenCount());

        List<String> images = new ArrayList<>();

        // Only lesson types 3, 4 and 6 carry images; any other type leaves paths null, so the
        // pager gets an empty list and keeps its height.
        String paths = null;
        if (info.getLessonType() == 3) {
            paths = info.getPptPath();
        }
        if (info.getLessonType() == 4 || info.getLessonType() == 6) {
            paths = info.getLessonPath();
        }

        if (!TextUtils.isEmpty(paths)) {
            String[] pathArr = paths.split(",");

            int width = DisplayUtil.INSTANCE.getDisplayWidth(getContext());

            // smallest scaled image height, clamped to [mMinHeight, mMaxHeight]
            int height = 0;

            // Each comma-separated segment is an image URL; empty segments are left out of the
            // list.
            for (String mPath : pathArr) {
                if (!TextUtils.isEmpty(mPath)) {
                    images.add(mPath);
                }

                // The parameters are parsed from the segment's URL, and a segment counts toward
                // the height only when both width and height are present.
                Map<String, Integer> params = UrlUtil.parseParams(mPath);

                Integer w = params.get("width");
                Integer h = params.get("height");

                if (w != null && h != null) {

                    // The image is scaled to the screen width. For example, on a 1080 px screen a
                    // 750x500 image gives 1080*500/750 = 720, and a 750x300 image gives 432.
                    int h1 = width * h / w;

                    // Keeps the smallest scaled height; 0 marks that no image has been measured
                    // yet.
                    if (height == 0 || h1 < height) {

                        height = h1;
                    }
                }
            }

            // Clamping means that if no segment had both parameters, height stays 0 and is raised
            // to mMinHeight. In the example above, 432 becomes 604.
            if (height > mMaxHeight) {
                height = mMaxHeight;
            }

            if (height < mMinHeight) {
                height = mMinHeight;
            }

            // The pager height is changed only when it already has layout params; otherwise the
            // computed height is discarded.
            ViewGroup.LayoutParams params = mPager.getLayoutParams();
            if (params != null) {

                params.height = height;
                mPager.setLayoutParams(params);
            }
        }
        // The page guide and indicator are set up only for two or more images; with zero or one
        // they keep their earlier state.
        if (images.size() > 1) {
            mPageGuide.setVisibility(VISIBLE);
            mPageGuide.setText("1/" + images.size());

            mIndicator.initIndicator(images.size());
        }
        // Replaces the pager's images; the second argument is passed as null.
        mImageAdapter.refreshImages(images, null);

    }

    /**
     * 设置点赞人头像
     *
     * 当集合为空，加入默认头像
     * */
    public void setGoodAvatar(List<LBUserInfo> datas) {
        // The three avatar slots are filled in list order, and entries beyond the third are
        // ignored. Any slot without a user gets a null URL, which the loader is left to handle.
        if (datas == null || datas.isEmpty()) {
            ImageLoaderUtil.loadImage(getContext(), null, mGoodAvatar1);
            ImageLoaderUtil.loadImage(getContext(), null, mGoodAvatar2);
            ImageLoaderUtil.loadImage(getContext(), null, mGoodAvatar3);
        } else {
            if (datas.size() == 1) {
                LBUserInfo info1 = datas.get(0);
                ImageLoaderUtil.loadImage(getContext(), info1.getHeadUrl(), mGoodAvatar1);
                ImageLoaderUtil.loadImage(getContext(), null, mGoodAvatar2);
                ImageLoaderUtil.loadImage(getContext(), null, mGoodAvatar3);
            }
            if (datas.size() == 2) {
                LBUserInfo info1 = datas.get(0);
                LBUserInfo info2 = datas.get(1);
                ImageLoaderUtil.loadImage(getContext(), info1.getHeadUrl(), mGoodAvatar1);
                ImageLoaderUtil.loadImage(getContext(), info2.getHeadUrl(), mGoodAvatar2);
                ImageLoaderUtil.loadImage(getContext(), null, mGoodAvatar3);
            }
            if (datas.size() >= 3) {
                LBUserInfo info1 = datas.get(0);
                LBUserInfo info2 = datas.get(1);
                LBUserInfo info3 = datas.get(2);
                ImageLoaderUtil.loadImage(getContext(), info1.getHeadUrl(), mGoodAvatar1);
                ImageLoaderUtil.loadImage(getContext(), info2.getHeadUrl(), mGoodAvatar2);
                ImageLoaderUtil.loadImage(getContext(), info3.getHeadUrl(), mGoodAvatar3);
            }
        }
    }

    public void setGoodCount(int count) {
        // The formatted count is followed by a fixed suffix, so only the number part varies.
        mGoodSum.setText(NumberUtil.formatNumber(count) + "次点赞");
    }

    /**
     * 动态评论条数
     */
    public void setCommentCount(int count) {
        // Visibility only switches between VISIBLE and INVISIBLE. A view set to GONE, as
        // hideBtnFun does to mCommentCount, is not shown again here, although the sum text still
        // updates.
        if (count > 0) {
            if (mCommentCount != null && mCommentCount.getVisibility() == INVISIBLE) {
                mCommentCount.setVisibility(VISIBLE);
            }
            if (mCommentSum != null) {
                if (mCommentSum.getVisibility() == INVISIBLE) {
                    mCommentSum.setVisibility(VISIBLE);
                }
                mCommentSum.setText("(" + NumberUtil.formatNumber(count) + ")");
            }
        } else {
            if (mCommentCount != null && mCommentCount.getVisibility() == VISIBLE) {
                mCommentCount.setVisibility(INVISIBLE);
            }
            if (mCommentSum != null && mCommentSum.getVisibility() == VISIBLE) {
                mCommentSum.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Hides the like, collect, comment and share controls, the liker avatars, the score panel and
     * the whole learning-share section. Nothing in this class shows them again.
     */
    public void hideBtnFun(){
        //评论
        mCommentCount.setVisibility(INVISIBLE);
        //点赞
        mGoodBtn.setVisibility(GONE);
        mCollectionBtn.setVisibility(GONE);
        mCommentCount.setVisibility(GONE);
        mCommentBtn.setVisibility(GONE);
        mShareBtn.setVisibility(GONE);

        mGoodSum.setVisibility(GONE);

        mGoodAvatar1.setVisibility(GONE);
        mGoodAvatar2.setVisibility(GONE);
        mGoodAvatar3.setVisibility(GONE);

        mScoreInfoView.setVisibility(GONE);

        mLearnShareView.setVisibility(GONE);
        mLeanShareBlankView.setVisibility(GONE);
        mShowAllLearnShare.setVisibility(GONE);

        mCommentTypeChooseView.setVisibility(GONE);

        mSpace1.setVisibility(GONE);
    }

    /**
     * 初始化打分信息
     */
    public void initScoreInfo(LessonComment info){
        // Passes the comment summary straight to the score panel, whose ids were set earlier by
        // initData.
        mScoreInfoView.initData(info);
    }

    /**
     * lsAdapter
     * 用来删除全部动态里的分享动态
     */
    private LSLessonDetailAdapter lsAdapter;

    /**
     * 根据ID删除学习分享
     *
     * @param id
     */
    public void deleteLearnShareById(String id) {
        // Does nothing before initLearnShareInfo has created the adapter. Only the first dynamic
        // whose society id matches is removed, and the adapter is notified even when nothing
        // matched.
        if (lsAdapter != null && id != null) {
            List<Dynamic> datas = lsAdapter.getDatas();
            Iterator<Dynamic> iterator = datas.iterator();
            while (iterator.hasNext()) {
                Dynamic dy = iterator.next();
                if (id.equals(dy.getSocietyId())) {
                    // Removing through the iterator avoids changing the list outside the loop's
                    // own iteration, and break stops after the first match.
                    iterator.remove();
                    break;
                }
            }

            lsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除动态
     *
     * 从动态列表中删除分享动态
     *
     * */
    public void deleteDynamic(Dynamic dynamic) {
        // Removes by the list's equality test and needs initLearnShareInfo to have run first,
        // since lsAdapter is used without a null check.
        if (dynamic != null) {
            lsAdapter.getDatas().remove(dynamic);
            lsAdapter.notifyDataSetChanged();
        }
    }

    public void initLearnShareInfo(List<Dynamic> datas) {
        // Each call builds a new adapter and replaces the earlier one, so later deletes act on the
        // most recent list.
        lsAdapter = new LSLessonDetailAdapter(getContext());
        mLearnShareView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLearnShareView.setAdapter(lsAdapter);

        lsAdapter.refreshData(datas);
        // A delete request from a row does not remove the row here. It only reaches the callback,
        // which can then call deleteDynamic or deleteLearnShareById.
        lsAdapter.setLsDetailListener(new LSLessonDetailAdapter.LsDetailCallback() {
            @Override
            public void onDeleteDynamic(@NotNull Dynamic dynamic) {
                if (mCallback != null) {
                    mCallback.onDeleteLearhShare(dynamic);
                }
            }
        });

        mLeanShareBlankView.setOnShareListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The course id and name are read at click time, so they reflect the last initData
                // call.
                LSPublishActivity.Companion.startThisActivity(getContext(), mCourseId, mCourseName);
            }
        });

        mShowAllLearnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LSListActivity.Companion.startThisActivity(getContext(), mCourseId, mCourseName);
            }
        });
    }

    public void setGoodStatus(int status) {
        // A status of 0 shows the not-liked icon, and any other value shows the liked icon.
        if (status == 0) {
            mGoodBtn.setImageResource(R.mipmap.icon_lb_good);
        } else {
            mGoodBtn.setImageResource(R.mipmap.icon_good_up_ed);
        }
    }

    public void setCollectionStatus(int status) {
        if (status == 0) {
            mCollectionBtn.setImageResource(R.mipmap.icon_collected);
        } else {
            mCollectionBtn.setImageResource(R.mipmap.icon_lb_collect);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so the first page shows "1/N", matching the text set in
        // initData.
        mPageGuide.setText((position + 1) + "/" + mImageAdapter.getCount());

        mIndicator.selectIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Clears the placeholders for the case where this view is torn down before initData has
     * removed them.
     */
    public void onDestory() {
        if (mPlaceHolderManager != null) {
            mPlaceHolderManager.removeAllPlaceholders();
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the five registered views maps to one callback method; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_lb_comment:
                if (mCallback != null) {
                    mCallback.comment();
                }
                break;
            case R.id.iv_lb_share:
                if (mCallback != null) {
                    mCallback.shareCourse();
                }
                break;
            case R.id.iv_lb_good:
                if (mCallback != null) {
                    mCallback.goodup();
                }
                break;
            case R.id.iv_lb_collect:
                if (mCallback != null) {
                    mCallback.collect();
                }
                break;
            case R.id.tv_lb_exam:
                if (mCallback != null) {
                    mCallback.startExam();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host screen. Each method is a notification only, and this view changes no
     * state of its own when one is called.
     */
    public interface HeaderCallback {
        void comment();

        void shareCourse();

        void goodup();

        void collect();

        void startExam();

        void onDeleteLearhShare(Dynamic dynamic);

        /**
         * Receives the index reported by the comment-type chooser for the three names set in the
         * constructor.
         */
        void chooseThisType(int index);
    }

    /**
     * Replaces any earlier callback; passing null stops all forwarding.
     */
    public void setHeaderListener(HeaderCallback callback) {
        this.mCallback = callback;
    }
}
