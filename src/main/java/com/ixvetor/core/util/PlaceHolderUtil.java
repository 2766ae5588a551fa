/*
 * Builds one placeholder for each given view, in order, covering the view with a grey block that
 * pulses in opacity; no views give an empty list.
 */
package com.ixvetor.core.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import me.samlss.broccoli.PlaceholderParameter;

/**
 * Loading placeholders: each view shows a grey block that fades in and out until the data arrives.
 */
public class PlaceHolderUtil {
    private static final int PLACE_HOLDER = Color.parseColor("#DDDDDD");

    public static List<PlaceholderParameter> createAnimateHolders(View... views) {
        List<PlaceholderParameter> holders = new ArrayList<>();
        for (View view : views) {
            // Each view gets its own animation so that each placeholder runs independently. The
            // alpha goes from 1 to 0.4 in 600 ms and back again, a 1.2 s cycle that repeats
            // without end.
            Animation animation = new AlphaAnimation(1f, 0.4f);
            animation.setDuration(600);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            holders.add(new PlaceholderParameter.Builder()
                    .setView(view)
                    .setDrawable(new ColorDrawable(PLACE_HOLDER))
                    .setAnimation(animation)
                    .build());
        }
        return holders;
    }
}
