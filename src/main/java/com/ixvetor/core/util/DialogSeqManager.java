package com.ixvetor.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.ixvetor.core.base.BaseDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows queued dialogs one at a time in level order. A dialog of level n shows once every lower
 * level has been shown or skipped (skipDialog); the next one shows when the current one is dismissed.
 */
public class DialogSeqManager {
    private static DialogSeqManager sInstance;

    private final List<BaseDialog> mDialogs = new ArrayList<>();
    private final Set<Integer> mSkipped = new HashSet<>();
    /** The lowest level not yet shown or skipped. */
    private int mLowestLevel = 1;
    private BaseDialog mShowing;

    private DialogSeqManager() {
    }

    public static synchronized DialogSeqManager getInstance() {
        if (sInstance == null) {
            sInstance = new DialogSeqManager();
        }
        return sInstance;
    }

    /**
     * The dialogs queued and not yet dismissed, the one showing included.
     */
    public List<BaseDialog> getDialogs() {
        return mDialogs;
    }

    public void addDialog(BaseDialog dialog) {
        if (dialog == null) return;
        if (!mDialogs.contains(dialog)) {
            mDialogs.add(dialog);
        }
        showNext();
    }

    /**
     * The dialog of this level will not come; later levels may show.
     */
    public void skipDialog(int level) {
        mSkipped.add(level);
        advance();
        showNext();
    }

    /**
     * Starts the level count again (each new screen has its own dialogs).
     */
    public void resetLowestLevel() {
        mLowestLevel = 1;
        mSkipped.clear();
    }

    /**
     * Called by BaseDialog.dismiss().
     */
    public void onDialogDismissed(BaseDialog dialog) {
        if (!mDialogs.remove(dialog)) return;
        if (mShowing == dialog) {
            mShowing = null;
            if (dialog.getLevel() >= mLowestLevel) {
                mLowestLevel = dialog.getLevel() + 1;
            }
            advance();
        }
        showNext();
    }

    private void advance() {
        while (mSkipped.contains(mLowestLevel)) {
            mLowestLevel++;
        }
    }

    private void showNext() {
        if (mShowing != null) {
            if (mShowing.isShowing() && !isGone(mShowing)) return;
            // hidden, or its activity is gone without dismiss(): it no longer holds the queue
            mDialogs.remove(mShowing);
            if (mShowing.getLevel() >= mLowestLevel) {
                mLowestLevel = mShowing.getLevel() + 1;
            }
            mShowing = null;
            advance();
        }
        BaseDialog next = null;
        for (BaseDialog dialog : mDialogs) {
            if (next == null || dialog.getLevel() < next.getLevel()) {
                next = dialog;
            }
        }
        if (next == null || next.getLevel() > mLowestLevel) return;
        if (isGone(next)) {
            mDialogs.remove(next);
            showNext();
            return;
        }
        mShowing = next;
        next.showDialog();
    }

    private static boolean isGone(BaseDialog dialog) {
        Activity activity = findActivity(dialog.getContext());
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
