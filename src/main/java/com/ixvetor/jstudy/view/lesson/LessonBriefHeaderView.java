/*
 * A header for the lesson-detail screen that inflates a fixed layout and fills its sections from
 * data the host pushes in: the lecturer card, exam entry, course-choice strip, recommendation
 * grid, comment sort tabs and an optional long image. The host calls the init and set methods to
 * supply data and receives user actions through a LessonBriefHeaderCallback registered with
 * setBriefListener. The lecturer and lesson passed in are kept in fields, so later clicks and
 * refreshes such as setSubscribeCount and initFollowStatus read the latest values. The exam entry
 * and the lecturer card start activities directly, and a pick in the course strip either opens a
 * web page or is broadcast on the "lesson_rechoose" event-bus channel.
 */
package com.ixvetor.jstudy.view.lesson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ixvetor.core.util.ImageLoaderUtil;
import com.ixvetor.core.util.NumberUtil;
import com.ixvetor.core.widget.BlurView;
import com.ixvetor.core.widget.RoundBgTextView;
import com.ixvetor.jstudy.R;
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity;
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity;
import com.ixvetor.jstudy.adapter.lesson.LessonCourseChooseAdapter;
import com.ixvetor.jstudy.adapter.recommend.FreeCourseAdapter;
import com.ixvetor.jstudy.bean.Course;
import com.ixvetor.jstudy.bean.Lecturer;
import com.ixvetor.jstudy.bean.study.LessonInfo;
import com.ixvetor.jstudy.learnbar.LBWebActivity;

import java.io.File;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own click listener for the child views and as the course-choice callback of the
 * strip adapter, so both kinds of input are routed in this class.
 */
public class LessonBriefHeaderView extends LinearLayout implements View.OnClickListener, LessonCourseChooseAdapter.CourseChooseCallback {

    private LinearLayout mLongParent;
    private ImageView mLectureAvatar;
    private TextView mLectureName, mLectureDesc, mSubscribeCount, mLessonCount, mLessonTitle;
    /** 课程简介 */
    private TextView mBriefView;
    /** 课程目录标题 */
    private TextView mLessonChooseAll;
    /** 课程目录 */
    private RecyclerView mRvLessonChoose;
    /** 选课讲师，课程目录容器 */
    private ConstraintLayout mLectureParent, mContainer1;
    /** 空白分割 */
    private View mSpace1, mLecturerLine;
    /** 课程推荐标题 */
    private TextView mTvRecommentAll;
    /** 课程推荐 */
    private RecyclerView mRvRecomment;
    /** 换一批 */
    private TextView mTvChangeNew;
    /**
     * Null until setBriefListener is called; every use is null-checked, so actions that go only to
     * the callback are dropped before a listener is set.
     */
    private LessonBriefHeaderCallback mCallback;
    private Lecturer mLecturer;
    private LessonInfo mLessonInfo;
    private TextView mExamView;
    private BlurView mExamBgView;
    private RoundBgTextView mFocusStatus;
    /**
     * These two colors style the comment sort tabs: green fill with white text for the chosen tab,
     * and gray text on a transparent fill for the others.
     */
    private int mGrayTextColor = Color.parseColor("#757575");
    private int mGreenColor = Color.parseColor("#30B871");
    private LessonCourseChooseAdapter mCourseChooseAdapter;
    private FreeCourseAdapter mRecommedAdapter;
    /**
     * Created lazily by loadLongImage and set back to null by removeLongImage, so a non-null value
     * means the view is attached to mLongParent.
     */
    private SubsamplingScaleImageView mLongImageView;
    private Drawable mFollowDrawable;
    private TextView mTvCommentCount;
    private RoundBgTextView mTvCommentLatest;
    private RoundBgTextView mTvCommentNewest;
    private RoundBgTextView mTvCommentHotest;


    public LessonBriefHeaderView(Context context) {
        this(context, null);
    }

    public LessonBriefHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonBriefHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as parent attaches the layout's children directly, which is why
        // bindViews can look them up with findViewById.
        LayoutInflater.from(context).inflate(R.layout.widget_lesson_brief_header, this);
        bindViews(context);
    }

    private void bindViews(Context context) {
        mLongParent = findViewById(R.id.ll_long_image_parent);
        mBriefView = findViewById(R.id.tv_lesson_brief);
        mLectureParent = findViewById(R.id.cl_lecture_parent);
        mLessonTitle = findViewById(R.id.tv_brief_title);
        mLectureAvatar = findViewById(R.id.civ_brief_avatar);
        mLectureName = findViewById(R.id.tv_brief_name);
        mLectureDesc = findViewById(R.id.tv_brief_desc);
        mFocusStatus = findViewById(R.id.rgv_focus);
        mSubscribeCount = findViewById(R.id.tv_brief_subscrib);
        mLessonCount = findViewById(R.id.tv_brief_count);
        mLecturerLine = findViewById(R.id.v_brief_guide_line);
        mLessonChooseAll = findViewById(R.id.tv_lesson_course_all);
        mRvLessonChoose = findViewById(R.id.rv_lesson_course);
        mSpace1 = findViewById(R.id.v_lesson_brief_space1);
        mContainer1 = findViewById(R.id.cl_lesson_brief_container);
        mTvRecommentAll = findViewById(R.id.tv_lesson_recom_all);
        mRvRecomment = findViewById(R.id.rv_lesson_recom);
        mTvChangeNew = findViewById(R.id.rtv_lesson_change);
        mTvCommentCount = findViewById(R.id.tv_lesson_com_count);
        mTvCommentLatest = findViewById(R.id.rgv_lesson_latest);
        mTvCommentNewest = findViewById(R.id.rgv_lesson_newest);
        mTvCommentHotest = findViewById(R.id.rgv_lesson_hotest);
        mExamView = findViewById(R.id.tv_lesson_header_exam);
        mExamBgView = findViewById(R.id.bv_lesson_header);

        // A placeholder head is shown until initLectureInfo loads the real avatar.
        Glide.with(context.getApplicationContext()).load(R.mipmap.img_def_head).into(mLectureAvatar);
        mBriefView.setOnClickListener(this);
        mFocusStatus.setOnClickListener(this);
        mLessonChooseAll.setOnClickListener(this);
        mTvRecommentAll.setOnClickListener(this);
        mTvChangeNew.setOnClickListener(this);
        mTvCommentLatest.setOnClickListener(this);
        mTvCommentNewest.setOnClickListener(this);
        mTvCommentHotest.setOnClickListener(this);
        mExamView.setOnClickListener(this);
        mLectureParent.setOnClickListener(this);

        // Horizontal strip of sibling lessons; the adapter reports a tapped item back through
        // courseChoose below.
        mRvLessonChoose.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCourseChooseAdapter = new LessonCourseChooseAdapter(context);
        mCourseChooseAdapter.setCourseChooseListener(this);
        mRvLessonChoose.setAdapter(mCourseChooseAdapter);

        // Two-column grid of recommended courses with the free tag turned off.
        mRvRecomment.setLayoutManager(new GridLayoutManager(context, 2));
        mRecommedAdapter = new FreeCourseAdapter(context);
        mRecommedAdapter.showFreeTag(false);
        mRvRecomment.setAdapter(mRecommedAdapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the follow action needs both a lecturer and a
        // callback.
        if(v.getId() == R.id.rgv_focus){
            if (mLecturer != null && mCallback != null) {
                mCallback.focus(mLecturer);
            }
        } else if (v.getId() == R.id.tv_lesson_course_all){
            if (mCallback != null) {
                mCallback.courseChoose();
            }
        } else if (v.getId() == R.id.tv_lesson_recom_all){
            if (mCallback != null) {
                mCallback.allRecommend();
            }
        } else if (v.getId() == R.id.rtv_lesson_change){
            if (mCallback != null) {
                if (mRecommedAdapter != null) {
                    mCallback.changeOtherRecommend();
                }
            }
        } else if (v.getId() == R.id.rgv_lesson_latest){
            // The three tabs behave as one single-choice group: the tapped tab is highlighted, the
            // other two are reset, and a code is sent ("3" for latest, "2" for newest, "1" for
            // hottest).
            setTextTag(mTvCommentLatest, mGreenColor, Color.WHITE);
            setTextTag(mTvCommentNewest, Color.TRANSPARENT, mGrayTextColor);
            setTextTag(mTvCommentHotest, Color.TRANSPARENT, mGrayTextColor);
            if (mCallback != null) {
                mCallback.changeCommendMark("3");
            }
        } else if (v.getId() == R.id.rgv_lesson_newest){
            setTextTag(mTvCommentLatest, Color.TRANSPARENT, mGrayTextColor);
            setTextTag(mTvCommentNewest, mGreenColor, Color.WHITE);
            setTextTag(mTvCommentHotest, Color.TRANSPARENT, mGrayTextColor);
            if (mCallback != null) {
                mCallback.changeCommendMark("2");
            }
        } else if (v.getId() == R.id.rgv_lesson_hotest){
            setTextTag(mTvCommentLatest, Color.TRANSPARENT, mGrayTextColor);
            setTextTag(mTvCommentNewest, Color.TRANSPARENT, mGrayTextColor);
            setTextTag(mTvCommentHotest, mGreenColor, Color.WHITE);
            if (mCallback != null) {
                mCallback.changeCommendMark("1");
            }
        } else if (v.getId() == R.id.tv_lesson_header_exam){
            if (mLessonInfo != null) {
                // Opens the exam paper for this lesson using its id and title; the click does
                // nothing until initStartExamBtn has stored a lesson.
                PaperInfoActivity.Companion.nav(mLessonInfo.getId(), mLessonInfo.getTitle(), getContext(), "1", false, null, null);
            }
        } else if (v.getId() == R.id.tv_lesson_brief){
            if (mCallback != null) {
                mCallback.showBrief();
            }
        } else if (v.getId() == R.id.cl_lecture_parent){
            if (mLecturer != null) {
                TeacherDetailActivity.Companion.start(getContext(), mLecturer.getId());
            }
        }
    }

    /**
     * Text color and the rounded fill color are applied together so a tab's look always matches
     * its selected state.
     */
    private void setTextTag(RoundBgTextView textView, int roundStatus, int textColor) {
        textView.setTextColor(textColor);
        textView.setFullStatus(roundStatus);
    }

    @SuppressLint("CheckResult")
    public void loadLongImage(String imgUrl, Context context) {
        // The image view is added only on the first call, with 15dp side margins; later calls
        // reuse it and just load a new URL.
        if (mLongImageView == null) {
            mLongImageView = new SubsamplingScaleImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = UIUtil.dip2px(getContext(), 15);
            layoutParams.rightMargin = UIUtil.dip2px(getContext(), 15);
            mLongParent.addView(mLongImageView, layoutParams);
        }
        // downloadOnly gives a local File rather than a bitmap, and the subsampling view decodes
        // from that file URI; zoom is switched off before the image is set.
        Glide.with(context.getApplicationContext())
                .load(imgUrl)
                .downloadOnly(new ViewTarget<SubsamplingScaleImageView, File>(mLongImageView) {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        mLongImageView.setZoomEnabled(false);
                        mLongImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });
    }

    /**
     * Does nothing when the container is empty; otherwise it removes every child and drops the
     * reference, so the next loadLongImage builds a fresh view.
     */
    public void removeLongImage() {
        int childCount = mLongParent.getChildCount();
        if (childCount > 0) {
            mLongParent.removeAllViews();
            mLongImageView = null;
        }
    }

    public void initStartExamBtn(LessonInfo lessonInfo) {
        // The lesson is stored even when null; a null lesson leaves the title and exam views as
        // they were.
        mLessonInfo = lessonInfo;
        if (lessonInfo != null) {
            mLessonTitle.setText(lessonInfo.getTitle());
            if("1".equals(lessonInfo.getExamType())){   //考试类型为1时显示考试入口
                mExamBgView.setVisibility(VISIBLE);
                mExamView.setVisibility(VISIBLE);
            } else {
                mExamBgView.setVisibility(GONE);
                mExamView.setVisibility(GONE);
            }
        }
    }

    public void initLectureInfo(Lecturer lecturer) {
        mLecturer = lecturer;
        // A null lecturer or an empty name hides the whole card; mLecturer is still assigned, so a
        // null value also makes the follow and card clicks do nothing.
        if (lecturer == null) {
            mLectureParent.setVisibility(GONE);
            return;
        }
        if (TextUtils.isEmpty(lecturer.getLecturerName())) {
            mLectureParent.setVisibility(GONE);
            return;
        }
        mLectureParent.setVisibility(VISIBLE);
        ImageLoaderUtil.loadLittleAvatar(getContext(), lecturer.getLecturerHead(), mLectureAvatar);
        mLectureName.setText(lecturer.getLecturerName());
        mLectureDesc.setText(lecturer.getNote());
        // These two read mLecturer, so they must run after it is assigned above.
        setSubscribeCount();
        initFollowStatus();
        // The content count is formatted by NumberUtil and given the "条内容" suffix.
        mLessonCount.setText(NumberUtil.formatNumber(lecturer.getCountItem()) + "条内容");
    }

    public void initCourseChoose(List<LessonInfo> mainCourseList, String currentPlayLessonId) {
        // The strip is shown only when there are at least two lessons; a null, empty or one-item
        // list hides the strip and its spacer.
        if (mainCourseList != null && mainCourseList.size() > 1) {
            mSpace1.setVisibility(VISIBLE);
            mContainer1.setVisibility(VISIBLE);
            if (mCourseChooseAdapter != null) {
                // The current lesson id is handed to the adapter before the new list is loaded.
                mCourseChooseAdapter.setCurrentPlayLessonId(currentPlayLessonId);
                mCourseChooseAdapter.refreshData(mainCourseList);
            }
        } else {
            if (mSpace1.getVisibility() == VISIBLE) {
                mSpace1.setVisibility(GONE);
            }
            if (mContainer1.getVisibility() == VISIBLE) {
                mContainer1.setVisibility(GONE);
            }
        }
    }

    public void initRecommend(List<Course> recommend) {
        if (mRecommedAdapter != null) {
            // The list is passed to the adapter unchanged, including null.
            mRecommedAdapter.refreshData(recommend);
        }
    }

    public void setSubscribeCount() {
        if(mLecturer == null){
            return;
        }
        String followCount = mLecturer.getFollowCount();
        // A missing count shows "0人订阅". A numeric string such as "12345" is parsed and formatted
        // by NumberUtil, while a non-numeric one is only logged and the previous text stays on
        // screen.
        if(followCount == null){
            mSubscribeCount.setText("0人订阅");
        } else {
            try {
                int fCount = Integer.parseInt(followCount);
                String count = NumberUtil.formatNumber(fCount);
                mSubscribeCount.setText(count + "人订阅");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
    public void initFollowStatus() {
        if(mLecturer == null){
            return;
        }
        // -1 不显示，0 已关注，其他为未关注
        if("-1".equals(mLecturer.getStatus())){
            if(mFocusStatus.getVisibility() == VISIBLE){
                mFocusStatus.setVisibility(GONE);
            }
            if(mLecturerLine.getVisibility() == VISIBLE){
                mLecturerLine.setVisibility(GONE);
            }
        } else if("0".equals(mLecturer.getStatus())){
            // In the followed state the add icon is removed and the button is filled green with
            // white text.
            mFocusStatus.setCompoundDrawables(null,null,null,null);
            mFocusStatus.setTextColor(Color.WHITE);
            mFocusStatus.setText("已关注");
            mFocusStatus.setFullStatus(Color.parseColor("#30b871"));
        } else {
            // The icon is loaded once and cached. Its bounds must be set because
            // setCompoundDrawables draws nothing without them.
            if (mFollowDrawable == null) {
                mFollowDrawable = getContext().getResources().getDrawable(R.mipmap.icon_add_subscrition);
                //根据图片的实际尺寸，设置其显示的大小
                mFollowDrawable.setBounds(0, 0, mFollowDrawable.getMinimumWidth(),
                        mFollowDrawable.getMinimumHeight());
            }
            mFocusStatus.setCompoundDrawables(mFollowDrawable,null,null,null);
            //这是字体的颜色
            int color = Color.parseColor("#30b871");
            mFocusStatus.setText("关注");
            mFocusStatus.setTextColor(color);
            //这是字体外框的颜色
            mFocusStatus.setStrikeStatus(color);
        }
    }

    public void setCommentCount(int total) {
        // For example, a total of 12 is shown as "(12)".
        mTvCommentCount.setText("(" + total + ")");
    }

    @Override
    public void courseChoose(@NotNull LessonInfo info) {
        // Lessons of type 5 open their lesson path in a web page and then report the id to the
        // host. Every other type is posted by id on the "lesson_rechoose" channel instead, and the
        // callback is not told.
        if (info.getLessonType() == 5) {
            LBWebActivity.Companion.startThisActivity(getContext(), info.getLessonPath(), info.getTitle());
            if (mCallback != null) {
                mCallback.courseChooseLink(info.getId());
            }
        } else {
            LiveEventBus.get().with("lesson_rechoose").post(info.getId());
        }
    }

    public void setBriefListener(LessonBriefHeaderCallback callback) {
        mCallback = callback;
    }

    /**
     * Each method matches a tap in the header, except courseChooseLink, which reports a link-type
     * lesson picked in the course strip.
     */
    public interface LessonBriefHeaderCallback {
        void focus(Lecturer lecturer);

        void showBrief();

        void courseChoose();

        void allRecommend();

        void changeOtherRecommend();

        void changeCommendMark(String type);

        void courseChooseLink(String lessonId);
    }
}
