/*
 * Builds a shareable medal certificate card. It inflates a fixed layout into itself, fills in the
 * medal image, the current user's avatar and name, and a QR code, and can snapshot the whole card
 * into a PNG file. Callers fill it with initData and setQRCodeImage. They should call getImagePath
 * only after the view has been measured, since a zero-sized view yields null.
 */
package com.ixvetor.core.widget.medal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvetor.core.R;
import com.ixvetor.core.info.UserBaseInfo;
import com.ixvetor.core.info.UserContext;
import com.ixvetor.core.util.DisplayUtil;
import com.ixvetor.core.util.FileUtil;
import com.ixvetor.core.util.ImageLoaderUtil;
import com.ixvetor.core.zxing.encode.CodeCreator;
import com.mm.http.MedalList;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class MedalCerShareView extends LinearLayout {
    private View mRootView;
    private ImageView mQRCodeImage;
    private ImageView mMedalImage;
    private ImageView mHeadView;
    private TextView mUserName;

    public MedalCerShareView(Context context) {
        this(context, null);
    }

    public MedalCerShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalCerShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout to this view, so mRootView is this
        // view itself and the lookups below search that layout.
        mRootView = LayoutInflater.from(context).inflate(R.layout.m_widget_certificate_share, this);
        mMedalImage = findViewById(R.id.iv_medal_cer_detail);
        mQRCodeImage = findViewById(R.id.iv_medal_cer_qrcode);
        mHeadView = findViewById(R.id.civ_share_cer_avatar);
        mUserName = findViewById(R.id.tv_share_cer_name);
    }

    public void initData(MedalList info) {
        if (info == null) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(info.getMedalUrl())
                .error(R.mipmap.m_place_holder)
                .placeholder(R.mipmap.m_place_holder);
        // Any isGet value other than "0", including null, loads the medal in grayscale. Only "0"
        // shows it in colour.
        if (!"0".equals(info.getIsGet())) {
            requestBuilder.transform(new GrayscaleTransformation()).into(mMedalImage);
        } else {
            requestBuilder.into(mMedalImage);
        }
        // The avatar and name come from the signed-in user, not from the medal info. With no user,
        // those views keep whatever the layout gives them.
        UserBaseInfo userBaseInfo = UserContext.INSTANCE.getUser();
        if (userBaseInfo != null) {
            ImageLoaderUtil.loadLittleAvatar(getContext(), userBaseInfo.getHeadUrl(), mHeadView);
            mUserName.setText(userBaseInfo.getUserName());
        }
    }

    public void setQRCodeImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The QR bitmap is 70dp square converted to pixels, and the share logo bitmap is passed to
        // the generator with the URL.
        int size = (int) DisplayUtil.dp2px(getContext(),70);
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_share_logo1);
        // Any exception while creating or loading the code is swallowed, leaving the QR image as
        // it was.
        try {
            Bitmap bitmap = CodeCreator.createQRCode(url, size, size, logoBitmap);
            Glide.with(this).load(bitmap).into(mQRCodeImage);
        } catch (Exception ignored) {

        }
    }

    /** 获取截屏图路径 */
    public String getImagePath() {
        // The drawing cache is built from the current layout. If it is unavailable or the size is
        // zero, the method returns null before any file is written.
        mRootView.setDrawingCacheEnabled(true);
        mRootView.buildDrawingCache();

        int width = mRootView.getMeasuredWidth();
        int height = mRootView.getMeasuredHeight();
        if (width == 0 || height == 0) return null;

        if (mRootView.getDrawingCache() == null) return null;

        // The copy is cropped to the measured size, so the saved image matches the card's laid-out
        // bounds.
        Bitmap capture = Bitmap.createBitmap(mRootView.getDrawingCache(), 0, 0, width, height);

        // The file name is the current time in milliseconds, so two captures within the same
        // millisecond get the same name.
        String name = System.currentTimeMillis() + ".png";
        FileUtil.saveBitmap(getContext(), capture, name);

        mRootView.setDrawingCacheEnabled(false);
        mRootView.destroyDrawingCache();

        // The path is built from FileUtil's image directory plus the same name handed to
        // saveBitmap.
        return FileUtil.getImagePath(getContext()) + "/" + name;
    }

}
