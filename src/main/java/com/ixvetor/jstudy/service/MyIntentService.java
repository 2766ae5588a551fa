package com.ixvetor.jstudy.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ixvetor.core.activity.ShowPhotosActivity;
import com.ixvetor.core.bean.MsgLocalData;
import com.ixvetor.core.db.DBManager;
import com.ixvetor.core.greendao.DaoSession;
import com.ixvetor.core.greendao.MsgLocalDataDao;
import com.ixvetor.jstudy.R;
import com.ixvetor.jstudy.abilitycheck.secheck.AbilitySecheckActivity;
import com.ixvetor.jstudy.activity.WebActivity;
import com.ixvetor.jstudy.activity.commentdetail.leveamsg.LeaveMsgDetailActivity;
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity;
import com.ixvetor.jstudy.activity.study.course.CourseDetailActivity;
import com.ixvetor.jstudy.activity.study.course.classify.CourseClassifyActivity;
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity;
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity;
import com.ixvetor.jstudy.bean.push.PushInfoList;
import com.ixvetor.jstudy.bean.push.PushMsg;
import com.ixvetor.jstudy.bean.push.SocietyChoice;
import com.ixvetor.jstudy.bean.push.SocietyComment;
import com.ixvetor.jstudy.bean.push.SocietyPraise;
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity;
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity;
import com.ixvetor.jstudy.learnbar.LBHomeActivity;
import com.ixvetor.jstudy.learnbar.LBWebActivity;
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity;
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity;
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerListActivity;
import com.ixvetor.jstudy.postbar.comment.PostBarCommentActivity;
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity;
import com.zy.mentor.bean.IdentityInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * 继承 GTIntentService 接收来⾃个推的消息，所有消息在线程中回调，如果注册了该服务，则务必要在 AndroidManifest 中声明，否则⽆法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收cid <br>
 * onReceiveOnlineState cid离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class MyIntentService extends GTIntentService implements IntentServiceContract.View {
    private static final String TAG = "MyIntentService";

    private NotificationManager notificationManager;

    private Notification.Builder mBuilder;

    private CompositeDisposable mDispose = new CompositeDisposable();

    private Gson mGson = new Gson();

    private IntentServicePresenter mPresenter;

    public MyIntentService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // One builder is reused for every notification, so fields set for one push stay until
        // overwritten. Default sound and the small icon are set only once, here.
        mBuilder = new Notification.Builder(this);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);      //设置通知的默认参数
        mBuilder.setSmallIcon(R.drawable.push_jinxue);

        // The presenter uses this service as its view and is detached in onDestroy.
        mPresenter = new IntentServicePresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        //解析msg
        parseMessage(msg.getPayload());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("clientid", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        cmdMessage.getAction();

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @SuppressLint("CheckResult")
    private void parseMessage(byte[] msgByte) {
        // Parsing runs on the io scheduler. Building and posting the notification happen on the
        // main thread.
        Disposable dispose =
                Flowable.just(msgByte)
                        .observeOn(Schedulers.io())
                        .map(new Function<byte[], PushMsg>() {
                            @Override
                            public PushMsg apply(byte[] bytes) throws Exception {
                                // The payload is decoded with the platform default charset, which
                                // is UTF-8 on Android.
                                String jsonstr = new String(bytes);
                                try {
                                    return mGson.fromJson(jsonstr, PushMsg.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    // In RxJava 2 a null returned from map ends the stream with a
                                    // NullPointerException. Bad JSON therefore reaches the error
                                    // consumer below, not the null check in accept.
                                    return null;
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PushMsg>() {
                            @Override
                            public void accept(PushMsg pushMsg) throws Exception {
                                if (pushMsg == null)
                                    return;
                                //设置标题
                                mBuilder.setContentTitle(pushMsg.getPushTitle());
                                //设置内容
                                mBuilder.setContentText(pushMsg.getPushContent());
                                createClickIntent(pushMsg);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
        // The disposable is kept so onDestroy can dispose a parse still in flight.
        mDispose.add(dispose);
    }

    /**
     * Routes a parsed push by msgType. Some types post a notification here and others are handed
     * to the presenter. Afterwards it bumps the unread counter for known types and announces the
     * type on the bus.
     */
    private void createClickIntent(PushMsg pushMsg) {
        boolean isNotCountPush = false;
        //通知后直接打开页面
        String msgType = pushMsg.getMsgType();
        //系统内部推送通知
        if ("1".equals(msgType)) {
            // A null type makes the String switch there throw NullPointerException, so the counter
            // and bus post below are skipped for that message.
            initSystemPendingIntent(pushMsg);
            //社交通知
        } else if ("2".equals(msgType)) {
            //精学吧求解回复推送
            if ("10".equals(pushMsg.getType())) {
                Intent intent = new Intent(this, PostBarCommentActivity.class);
                intent.putExtra("askId", pushMsg.getObjectId());
                intent.putExtra("answerId", pushMsg.getObjectId2());
                intent.putExtra("answerCount", 0);
                intent.putExtra("isFromPush", true);
                createClickStatus(intent);
            } else {
                mPresenter.getMsgDetail(pushMsg);
            }
            //导师认证推送
        } else if ("3".equals(msgType)) {
            mPresenter.mentorRecognise(pushMsg.getPushId(), pushMsg.getType());
            //成长推送
        } else if ("4".equals(msgType)) {
            Intent intent = new Intent(this, LevelChooseActivity.class);
            setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
            showNotifyToStatus(intent);
            //系统课程调整推送
        } else if ("5".equals(msgType)) {
            Intent intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("courseId", pushMsg.getObjectId());
            createClickStatus(intent);
            //老师留言
        } else if ("6".equals(msgType)) {
            //订阅或者订阅回复
            if ("1".equals(pushMsg.getType())) {
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("courseId", pushMsg.getObjectId());
                createClickStatus(intent);
                //留言或者回复 进入留言详情
            } else if ("2".equals(pushMsg.getType()) || "3".equals(pushMsg.getType())) {
                Intent intent = new Intent(this, LeaveMsgDetailActivity.class);
                intent.putExtra("tag", 0);
                intent.putExtra("id", pushMsg.getObjectId());
                intent.putExtra("type", pushMsg.getType());
                createClickStatus(intent);
            }
            //测评推送
        } else if ("7".equals(msgType)) {
            //type=2 跳转到课程详情
            if ("2".equals(pushMsg.getType())){
                Intent intent = new Intent(this,CourseDetailActivity.class);
                intent.putExtra("courseId",pushMsg.getObjectId());
                createClickStatus(intent);
            }else {
                Intent intent = new Intent(this, AbilitySecheckActivity.class);
                intent.putExtra("id", pushMsg.getObjectId());
                intent.putExtra("isPushStatus",true);
                createClickStatus(intent);
            }
        } else {
            // An unknown or null msgType gets no notification and no counter, but the bus post
            // below still runs with that value.
            isNotCountPush = true;
        }
        // The count is taken before any presenter call returns, and even when nothing is posted.
        // Examples are msgType 6 with a type other than 1, 2 or 3, or an objectId that fails a
        // null check.
        if (!isNotCountPush) {
            //增加一个推送未读值
            DaoSession mSession = DBManager.getInstacne().getDaoSession();
            if (mSession != null) {
                MsgLocalData msgLocalData = mSession.queryBuilder(MsgLocalData.class)
                        .where(MsgLocalDataDao.Properties.MsgType.eq(msgType))
                        .unique();
                if (msgLocalData != null) {
                    msgLocalData.setCount(msgLocalData.getCount() + 1);
                } else {
                    msgLocalData = new MsgLocalData();
                    msgLocalData.setMsgType(msgType);
                    msgLocalData.setCount(1);
                }
                // insertOrReplace stores both a new row and an incremented existing one. Two
                // type-4 pushes leave count 2 for msgType "4".
                mSession.insertOrReplace(msgLocalData);
            }
        }
        // This runs for every parsed message that gets this far, unknown types included. Listeners
        // on "live_push_dot" receive the msgType string.
        LiveEventBus.get().with("live_push_dot").post(msgType);
    }

    /**
     * 设置local通知的数据
     *
     * @param pushMsg
     */
    private void initSystemPendingIntent(PushMsg pushMsg) {
        // Unlisted types post nothing, but the caller still counts them under msgType 1.
        switch (pushMsg.getType()) {
            //跳转到指定h5页面
            case "1": {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", pushMsg.getObjectId());
                setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                showNotifyToStatus(intent);
                break;
            }
            //跳转到指定课程详情页
            case "2": {
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("courseId", pushMsg.getObjectId());
                setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                showNotifyToStatus(intent);
                break;
            }
            //跳转到老师主页
            case "3": {
                Intent intent = new Intent(this, TeacherDetailActivity.class);
                intent.putExtra("leecturerId", pushMsg.getObjectId());
                setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                showNotifyToStatus(intent);
                break;
            }
            //跳转到成长分层
            case "4": {
                Intent intent = new Intent(this, LevelChooseActivity.class);
                setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                showNotifyToStatus(intent);
                break;
            }
            //跳转到认证页面
            case "5": {
                mPresenter.mentorRecognise(pushMsg.getPushId(), pushMsg.getType());
                break;
            }
            //跳转到课程
            case "6": {
                // Only cases 6, 7 and 8 guard objectId against null; the other cases pass it on as
                // is.
                if (pushMsg.getObjectId() != null) {
                    Intent intent = new Intent(this, LessonDetailActivity.class);
                    intent.putExtra("lessonId", pushMsg.getObjectId());
                    setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                    showNotifyToStatus(intent);
                }
                break;
            }
            //跳转到分类
            case "7": {
                if (pushMsg.getObjectId() != null) {
                    Intent intent = new Intent(this, CourseClassifyActivity.class);
                    intent.putExtra("id", pushMsg.getObjectId());
                    setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                    showNotifyToStatus(intent);
                }
                break;
            }
            //图片
            case "8": {
                if (pushMsg.getObjectId() != null) {
                    // The objectId holds a comma-separated list, so "a.jpg,b.jpg" gives two
                    // entries. split drops trailing empty strings, so ",," yields length 0 and no
                    // notification.
                    String[] datas = pushMsg.getObjectId().split(",");
                    Intent intent = new Intent(this, ShowPhotosActivity.class);
                    if (datas.length > 0) {
                        ArrayList<String> list = new ArrayList<String>();
                        for (String data : datas) {
                            list.add(data);
                        }
                        intent.putStringArrayListExtra("images", list);
                        setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                        showNotifyToStatus(intent);
                    }
                }
                break;
            }
            //社交
            case "9": {
                // No target class is needed, because showNotifyToStatus keeps only the extras.
                Intent intent = new Intent();
                setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                showNotifyToStatus(intent);
                break;
            }
            //课程分类
            case "10": {
                //lessonType=1为普通课程  2为mini课程。
                if ("1".equals(pushMsg.getLessonType())) {
                    Intent intent = new Intent(this, LessonDetailActivity.class);
                    intent.putExtra("lessonType", pushMsg.getLessonType());
                    intent.putExtra("lessonId", pushMsg.getObjectId());
                    setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                    showNotifyToStatus(intent);
                } else if ("2".equals(pushMsg.getLessonType())) {
                    Intent intent = new Intent(this, LessonDetailActivity.class);
                    intent.putExtra("lessonType", pushMsg.getLessonType());
                    intent.putExtra("lessonId", pushMsg.getObjectId());
                    setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                    showNotifyToStatus(intent);
                }
                //公司自定义学问吧
                else if ("5".equals(pushMsg.getLessonType())) {
                    Intent intent = new Intent(this, LBWebActivity.class);
                    intent.putExtra("lessonType", pushMsg.getLessonType());
                    intent.putExtra("url", pushMsg.getObjectId());
                    intent.putExtra("title", pushMsg.getPushTitle());
                    setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                    showNotifyToStatus(intent);
                } else {
                    Intent intent = new Intent(this, LBLessonDetailActivity.class);
                    intent.putExtra("id", pushMsg.getObjectId());
                    setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                    showNotifyToStatus(intent);
                }
                break;
            }
            //学问吧主跳
            case "11": {
                Intent intent = new Intent(this, LBHomeActivity.class);
                setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                showNotifyToStatus(intent);
                break;
            }
            //同步专项
            case "12": {
                Intent intent = new Intent(this, SpCourseDetailActivity.class);
                intent.putExtra("id", pushMsg.getObjectId());
                setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                showNotifyToStatus(intent);
                break;
            }
            //试卷详情
            case "13": {
                Intent intent = new Intent(this, PaperInfoActivity.class);
                intent.putExtra("paperId", pushMsg.getObjectId());
                setPushId(intent, pushMsg.getPushId(), pushMsg.getType());
                showNotifyToStatus(intent);
                break;
            }
        }
    }

    /**
     * pushId is the key ReceiveClickReceiver reads to count a click, and fromeTo carries the push
     * type. A null intent is skipped.
     */
    private void setPushId(Intent parent, String pushId, String type) {
        if (parent != null) {
            parent.putExtra("pushId", pushId);
            parent.putExtra("fromeTo", type);
        }
    }

    @Override
    public void initInteractPendingIntent(PushInfoList pushMsg) {
        // operType selects the social action; a null or unlisted value posts nothing.
        String operType = pushMsg.getOperType();
        //判断推送类别
        if (operType == null)
            return;
        switch (operType) {
            //动态点赞
            case "8": {
                showDynamicDetail(pushMsg);
                break;
            }
            //动态评论
            case "3": {
                SocietyComment societyComment = pushMsg.getSocietyComment();
                if (societyComment != null && societyComment.getSocietyId() != null) {
                    Intent intent = new Intent(this, DynamicDetailsActivity.class);
                    intent.putExtra("id", societyComment.getSocietyId());
                    // fromeTo is a fixed marker here, 15 for comments and 14 for likes and
                    // questions, not the push type.
                    intent.putExtra("fromeTo", "15");
                    showNotifyToStatus(intent);
                }
                break;
            }
            //关注
            case "4": {
                String operUserId = pushMsg.getOperUserId();
                // isEmpty rejects both a null id and an empty one.
                if (!TextUtils.isEmpty(operUserId)) {
                    Intent intent = new Intent(this, PersonHomePageActivity.class);
                    intent.putExtra("userId", operUserId);
                    intent.putExtra("notEdit", true);
                    intent.putExtra("self", false);
                    // Follow and adoption notices open the page directly and carry no pushId.
                    createClickStatus(intent);
                }
                break;
            }
            //干货点赞
            case "2": {
                showDynamicDetail(pushMsg);
                break;
            }
            //提问点赞
            case "5": {
                SocietyChoice societyChoice = pushMsg.getSocietyChoice();
                if (societyChoice != null && societyChoice.getSocietyId() != null) {
                    Intent intent = new Intent(this, DynamicDetailsActivity.class);
                    intent.putExtra("id", societyChoice.getSocietyId());
                    intent.putExtra("fromeTo", "14");
                    showNotifyToStatus(intent);
                }
                break;
            }
            //提问采纳
            case "9": {
                SocietyChoice societyChoice = pushMsg.getSocietyChoice();
                if (societyChoice != null && societyChoice.getSocietyId() != null) {
                    Intent intent = new Intent(this, PostBarAnswerListActivity.class);
                    intent.putExtra("askId", societyChoice.getSocietyId());
                    createClickStatus(intent);
                }
                break;
            }
        }
    }

    /**
     * Shared by dynamic likes (8) and dry-goods likes (2). It needs a praise with a societyId,
     * otherwise nothing is shown.
     */
    private void showDynamicDetail(PushInfoList pushMsg) {
        SocietyPraise societyPraise = pushMsg.getSocietyPraise();
        if (societyPraise != null && societyPraise.getSocietyId() != null) {
            Intent intent = new Intent(this, DynamicDetailsActivity.class);
            intent.putExtra("id", societyPraise.getSocietyId());
            intent.putExtra("fromeTo", "14");
            showNotifyToStatus(intent);
        }
    }

    /**
     * 直接创建点击事件
     */
    private void createClickStatus(Intent parent) {
        // This path opens the page directly and carries no pushId, so these clicks are not counted
        // through the broadcast.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, parent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later require a channel. Creating one with an existing id adds no
            // second channel, so repeated calls keep a single channel "4".
            NotificationChannel mChannel = new NotificationChannel("4", "尽学", NotificationManager.IMPORTANCE_DEFAULT); // 默认的重要性
            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId("4");
        }
        Notification notification = mBuilder.build();
        // Assignment replaces any flags build() set, leaving auto-cancel as the only flag.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Every notification uses id 1002, so a new push replaces the one already on screen
        // instead of stacking.
        notificationManager.notify(1002, notification);
    }

    /**
     * 设置频道
     */
    private void showNotifyToStatus(Intent parent) {
        // Routes the click through ReceiveNotifyBroadCast instead of opening the page directly.
        Intent intent = new Intent(this, ReceiveNotifyBroadCast.class);
        // putExtras copies only the extras of parent. Its target class is dropped, so the receiver
        // sees only pushId, fromeTo and the page extras and has to choose the page from them. For
        // the same reason an empty Intent is enough as a carrier.
        intent.putExtras(parent);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("4", "尽学", NotificationManager.IMPORTANCE_DEFAULT); // 默认的重要性
            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId("4");
        }
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1002, notification);
    }

    @Override
    public void recogniseResult(IdentityInfo identityInfo, String pushId, String pushType) {
        // A null identity posts nothing.
        if (identityInfo == null)
            return;
        String mentorType = identityInfo.getMentorType();
        Intent intent = new Intent();
        intent.putExtra("pushId", pushId);
        // fromeTo is fixed to 5 here, whatever pushType was passed in.
        intent.putExtra("fromeTo", "5");
        intent.putExtra("mentorType", mentorType);
        showNotifyToStatus(intent);
    }

    @Override
    public void showLoading(@Nullable String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        // Pending parses are disposed first so no late result touches mBuilder after destroy.
        mDispose.clear();
        if (mPresenter != null) {
            mPresenter.dettachView();
        }
        super.onDestroy();
    }
}
