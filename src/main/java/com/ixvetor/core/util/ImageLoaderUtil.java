/*
 * Loads images into ImageViews through Glide. Each context-based method first calls with, which
 * returns null for a null view or for an activity that is finishing or destroyed, and the method
 * then does nothing. The public methods differ only in the request options: a placeholder and
 * error color, a circle crop, a center crop with 5dp rounded corners, top-only rounded corners, or
 * a disk cache for both source and result. The Fragment overload binds the request to the
 * fragment's lifecycle instead.
 */
package com.ixvetor.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Image loading through Glide. A null context falls back to the view's own; a destroyed
 * activity loads nothing.
 */
public class ImageLoaderUtil {
    /**
     * Solid color used as both the placeholder and the error drawable.
     */
    private static final int PLACE_HOLDER = Color.parseColor("#EEEEEE");

    private static RequestManager with(Context context, ImageView view) {
        if (view == null) return null;
        // A null context falls back to the view's context, so callers may pass null.
        Context ctx = context != null ? context : view.getContext();
        Context base = ctx;
        // Unwraps ContextWrapper layers until an Activity is found. An application context ends
        // the loop without one and is allowed through.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // Glide.with throws for a destroyed activity, so requests for a dead screen are dropped
        // here.
        if (base instanceof Activity && (((Activity) base).isFinishing() || ((Activity) base).isDestroyed())) {
            return null;
        }
        // Glide is given the original context, not the unwrapped one.
        return Glide.with(ctx);
    }

    private static int dp(ImageView view, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 5dp at density 2.75 gives 13.75 + 0.5, truncated
        // to 14.
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Loads a drawable or mipmap; 0 clears the image.
     */
    public static void loadImage(Context context, int resId, ImageView view) {
        RequestManager manager = with(context, view);
        if (manager == null) return;
        // Id 0 is not a resource. Clearing cancels any pending load for the view, and setting a
        // null drawable empties it so it shows no earlier image.
        if (resId == 0) {
            manager.clear(view);
            view.setImageDrawable(null);
            return;
        }
        // Accepts both drawable and mipmap ids.
        manager.load(resId).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        RequestManager manager = with(context, view);
        if (manager == null) return;
        manager.load(url).into(view);
    }

    public static void loadImageWithPlaceHolder(Context context, String url, ImageView view) {
        RequestManager manager = with(context, view);
        if (manager == null) return;
        manager.load(url)
                .placeholder(new ColorDrawable(PLACE_HOLDER))
                .error(new ColorDrawable(PLACE_HOLDER))
                .into(view);
    }

    /**
     * A small round avatar.
     */
    public static void loadLittleAvatar(Context context, String url, ImageView view) {
        RequestManager manager = with(context, view);
        if (manager == null) return;
        manager.load(url)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(new ColorDrawable(PLACE_HOLDER))
                .error(new ColorDrawable(PLACE_HOLDER))
                .into(view);
    }

    /**
     * A course cover with 5dp rounded corners.
     */
    public static void loadRoundCourseCover(Context context, String url, ImageView view) {
        RequestManager manager = with(context, view);
        if (manager == null) return;
        manager.load(url)
                .transform(new CenterCrop(), new RoundedCorners(dp(view, 5)))
                .placeholder(new ColorDrawable(PLACE_HOLDER))
                .into(view);
    }

    /**
     * As loadRoundCourseCover, keeping the original and the result in the disk cache.
     */
    public static void loadRoundCourseCoverWithCache(Context context, String url, ImageView view) {
        RequestManager manager = with(context, view);
        if (manager == null) return;
        manager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(dp(view, 5)))
                .placeholder(new ColorDrawable(PLACE_HOLDER))
                .into(view);
    }

    /**
     * A teacher picture with its top corners rounded.
     */
    public static void loadTopTeacherImage(Context context, String url, ImageView view) {
        RequestManager manager = with(context, view);
        if (manager == null) return;
        manager.load(url)
                .transform(new CenterCrop(), new RoundedCornersTransformation(dp(view, 5), 0, RoundedCornersTransformation.CornerType.TOP))
                .into(view);
    }

    public static void loadRoundImage(Context context, String url, ImageView view) {
        RequestManager manager = with(context, view);
        if (manager == null) return;
        manager.load(url)
                .transform(new CenterCrop(), new RoundedCorners(dp(view, 5)))
                .into(view);
    }

    public static void loadRoundImage(Fragment fragment, String url, ImageView view) {
        // getContext() is null when the fragment is not attached, and the load is then skipped.
        if (view == null || fragment.getContext() == null) return;
        Glide.with(fragment).load(url)
                .transform(new CenterCrop(), new RoundedCorners(dp(view, 5)))
                .into(view);
    }
}
