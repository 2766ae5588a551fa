/*
 * Turns a broadcast whose "fromeTo" extra holds a numeric code into the launch of a matching
 * screen, with "mentorType" or "lessonType" choosing between screens for some codes. The chosen
 * activity receives every extra of the incoming intent and is started in a new task. Separately,
 * when a "pushId" extra is present, it is passed on by starting ReceiveClickReceiver through
 * startService, whether or not a screen was chosen.
 */
package com.ixvetor.jstudy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvetor.core.activity.ShowPhotosActivity;
import com.ixvetor.jstudy.activity.WebActivity;
import com.ixvetor.jstudy.activity.study.course.CourseDetailActivity;
import com.ixvetor.jstudy.activity.study.course.classify.CourseClassifyActivity;
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity;
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity;
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity;
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity;
import com.ixvetor.jstudy.learnbar.LBHomeActivity;
import com.ixvetor.jstudy.learnbar.LBWebActivity;
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity;
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity;
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity;
import com.zy.mentor.master.MasterHomeActivity;
import com.zy.mentor.prentice.PrenticeHomeActivity;

public class ReceiveNotifyBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        String fromeTo = intent.getStringExtra("fromeTo");
        String lesson_type = intent.getStringExtra("lessonType");
        String pushId = intent.getStringExtra("pushId");
        String mentor_type= intent.getStringExtra("mentorType");
        // A missing code returns here, before the pushId step, so such a broadcast neither opens a
        // screen nor reports its pushId.
        if(fromeTo ==  null){
            return;
        }
        // Stays null for any code without a case below, such as "9" or "16"; then no screen opens
        // but the pushId step still runs.
        Intent clickIntent=null;
        switch (fromeTo){
            case "1":
                    clickIntent = new Intent(context,WebActivity.class);
                break;
            case "2":
                    clickIntent = new Intent(context,CourseDetailActivity.class);
                break;
            case "3":
                    clickIntent = new Intent(context,TeacherDetailActivity.class);
                break;
            case "4":
                clickIntent = new Intent(context,LevelChooseActivity.class);
                break;
            case "5":
               // Only the exact string "1" picks the master screen; a missing or other mentorType
               // falls through to the prentice screen.
               if("1".equals(mentor_type)){
                   clickIntent = new Intent(context,MasterHomeActivity.class);
               }else {
                   clickIntent = new Intent(context,PrenticeHomeActivity.class);
               }
                break;
            case "6":
                clickIntent = new Intent(context,LessonDetailActivity.class);
                break;
            case "7":
                clickIntent = new Intent(context,CourseClassifyActivity.class);
                break;
            case "8":
                clickIntent = new Intent(context,ShowPhotosActivity.class);
                break;
            case "10":
                // "1" and "2" both open LessonDetailActivity and "5" opens LBWebActivity; any
                // other value, including a missing lessonType, opens LBLessonDetailActivity.
                if("1".equals(lesson_type)){
                    clickIntent = new Intent(context,LessonDetailActivity.class);
                }else if("2".equals(lesson_type)){
                    clickIntent = new Intent(context,LessonDetailActivity.class);
                }else if ("5".equals(lesson_type)){
                    clickIntent = new Intent(context,LBWebActivity.class);
                }
                else {
                    clickIntent = new Intent(context,LBLessonDetailActivity.class);
                }
                break;
            case "11":
                clickIntent = new Intent(context,LBHomeActivity.class);
                break;
            case "12":
                clickIntent = new Intent(context,SpCourseDetailActivity.class);
                break;
            case "13":
                clickIntent = new Intent(context,PaperInfoActivity.class);
                break;
            case "14":
                clickIntent = new Intent(context, DynamicDetailsActivity.class);
                break;
            // Codes "14" and "15" open the same screen, which sees which code was sent through the
            // copied extras.
            case "15":
                clickIntent = new Intent(context, DynamicDetailsActivity.class);
                break;
        }
        if(clickIntent != null ){
            // Copies all extras, "fromeTo" and "pushId" included, so the target screen reads its
            // own keys from the original broadcast.
            clickIntent.putExtras(intent);
            // The context a receiver gets is not an Activity, and starting an activity from such a
            // context without this flag throws.
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clickIntent);
        }
        // Runs independently of the launch above, so an unknown code still reports its pushId.
        if(pushId!=null){
            Intent receiveClickIntent = new Intent(context, ReceiveClickReceiver.class);
            receiveClickIntent.putExtra("pushId",pushId);
            context.startService(receiveClickIntent);
        }
    }
}
