/*
 * Static helpers that test whether a Context or Activity can still be used for UI work, and that
 * add a fragment to a container after a null check.
 */
package com.ixvetor.jstudy.imageloader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityUtils {

    /**
     * A null context gives false, and a context that is not an Activity counts as alive because it
     * has no finishing or destroyed state to check.
     */
    public static boolean activityIsAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return activityIsAlive((Activity) context);
        }
        // 例如Service、Application等
        return true;
    }

    public static boolean activityIsAlive(Activity activity) {
        boolean alive = false;
        if (activity != null) {
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    alive = true;
                }
            } else if (!activity.isFinishing()) {
                alive = true;
            }
        }
        return alive;
    }

    /**
     * The {@code fragment} is added to the container view with id {@code frameId}. The operation is
     * performed by the {@code fragmentManager}.
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit is asynchronous, so the fragment attaches when the manager runs its pending
        // transactions; committing after state is saved throws IllegalStateException.
        transaction.commit();
    }

    /**
     * Returns its argument so the check can be used inline, and throws a NullPointerException
     * without a message on null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
