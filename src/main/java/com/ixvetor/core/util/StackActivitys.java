/*
 * Keeps one process-wide list of open activities, appended on add and removed on finish. Any code
 * can use it to ask which activity is on top, check whether one of a class is open, or finish
 * activities by class. Finishing through this class also takes the entries off the list, so a
 * later removeActivity for the same activity has nothing to do.
 */
package com.ixvetor.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first (BaseMvpActivity adds and removes itself).
 */
public class StackActivitys {
    private static StackActivitys sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private StackActivitys() {
    }

    public static synchronized StackActivitys getInstance() {
        if (sInstance == null) {
            sInstance = new StackActivitys();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so a single removeActivity clears an activity.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public boolean isTopActivity(Activity activity) {
        return !mActivities.isEmpty() && mActivities.get(mActivities.size() - 1) == activity;
    }

    /**
     * Finishes every open activity of this class.
     */
    public void finishActivity(Class<?> clazz) {
        // Loops over a copy because entries are removed during the loop, which would break
        // iteration over the list itself. The class must match exactly, so subclasses are kept.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == clazz) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes this activity and takes it off the stack.
     */
    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
        activity.finish();
    }

    /**
     * Finishes every open activity except those of this class.
     */
    public void finishOtherActivity(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() != clazz) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }

    public boolean hasThisActivity(Class<?> clazz) {
        for (Activity activity : mActivities) {
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }
}
