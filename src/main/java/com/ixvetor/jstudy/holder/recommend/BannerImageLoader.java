/*
 * Image loader for the com.youth.banner library. createImageView inflates one gallery item layout
 * per page. displayImage then finds that layout's imageView and fills it from a Banner with Glide.
 */
package com.ixvetor.jstudy.holder.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvetor.jstudy.R;
import com.ixvetor.jstudy.bean.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<View> {
    @Override
    public void displayImage(Context context, Object path, View gView) {
        ImageView iv = gView.findViewById(R.id.imageView);
        // A path that is not a Banner is ignored, and the view keeps whatever it last showed.
        if (path instanceof Banner) {
            String p = ((Banner) path).getImage();
            // An image value of "-1" selects the bundled default banner drawable instead of a
            // network load.
            if ("-1".equals(p)) {
                Glide.with(context).load(R.drawable.icon_banner_home_def).into(iv);
            } else {
                // Caches the decoded resource on disk and shows def_image while loading and on
                // failure.
                Glide.with(context).load(p)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.def_image)
                        .error(R.drawable.def_image)
                        .into(iv);
            }
        }
    }

    @Override
    public View createImageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_gallery_item, null);
    }
}
