/*
 * A QR scanning screen built on the legacy Camera API and ZXing. The camera opens in onResume and
 * closes in onPause. The preview surface can appear before or after the camera, so whichever comes
 * second attaches the two. onPreviewFrame sends at most one frame at a time to a single background
 * thread for decoding. Results come back through the main Handler, where mDecoding and mHandled
 * are updated, and the first text read goes to handleDecode, which routes it and finishes the
 * screen.
 */
package com.ixvetor.core.zxing.android;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixvetor.core.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The QR scanner: shows the camera preview and decodes its frames. The first code read is handed
 * on, then the screen closes:
 * <ul>
 * <li>started with the Int extra "from" = 1 (offline class sign-in): posted as the event
 * "zxing_lbsign";</li>
 * <li>an offline class code ("offine_sign:...:id"): to {@code /zxing/lbsign} as "scan_result";</li>
 * <li>a web login code, a JSON object with "qrCode" (and the optional "pc" and "browser" names
 * shown to the user): to {@code /zxing/author};</li>
 * <li>any other text or link: to {@code /zxing/capture} as "code_content".</li>
 * </ul>
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * A single thread, so mReader, which holds decoding state, is only used by one thread at a
     * time.
     */
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private boolean mDecoding;
    private boolean mHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_capture);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, and their byte content is read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
        ((SurfaceView) findViewById(R.id.sv_capture)).getHolder().addCallback(this);
        findViewById(R.id.iv_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDecoder.shutdownNow();
        super.onDestroy();
    }

    private void openCamera() {
        // Keeps a second call from opening the camera twice.
        if (mCamera != null) return;
        try {
            // Camera.open returns null when the device has no back-facing camera.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Turns the preview for portrait display. The frames handed to onPreviewFrame are not
            // rotated.
            mCamera.setDisplayOrientation(90);
            // If the surface is not ready yet, surfaceCreated attaches it later.
            if (mHolder != null) {
                mCamera.setPreviewDisplay(mHolder);
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // Any failure, a denied camera permission included, releases whatever was opened and
            // shows a hint instead of crashing.
            closeCamera();
            ((TextView) findViewById(R.id.tv_capture_hint)).setText("无法打开相机，请检查相机权限");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed before release, so no frame arrives for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception ignored) {
                // The frames still come; only the preview image is missing.
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later openCamera does not attach a destroyed surface.
        mHolder = null;
    }

    /** One frame at a time is decoded off the main thread; frames arriving meanwhile are skipped. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // mDecoding keeps at most one frame in flight, and mHandled stops all decoding once a
        // result has been taken.
        if (mDecoding || mHandled || data == null || camera == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) return;
        final int width = size.width;
        final int height = size.height;
        // Set before the job is queued, and cleared only on the main thread after the job
        // finishes.
        mDecoding = true;
        mDecoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        // A result that arrives after finishing has begun is dropped.
                        if (text != null && !mHandled && !isFinishing()) {
                            mHandled = true;
                            handleDecode(text);
                        }
                    }
                });
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        // A preview frame in the default NV21 format starts with width × height luminance bytes. A
        // shorter buffer cannot hold them.
        if (data.length < width * height) return null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // The reader is reset after every attempt, whether or not a code was found, so no
            // state carries over to the next frame.
            mReader.reset();
        }
    }

    /** Hands the decoded text on as the callers expect, then closes the scanner. */
    protected void handleDecode(String text) {
        // This check comes first, so with from = 1 every code, of any kind, goes to the event and
        // no screen is opened.
        if (getIntent().getIntExtra("from", 0) == 1) {
            LiveEventBus.get().with("zxing_lbsign").post(text);
        } else if (text.contains("offine_sign")) {
            ARouter.getInstance().build("/zxing/lbsign")
                    .withString("scan_result", text)
                    .navigation(this);
        } else {
            JSONObject login = webLogin(text);
            if (login != null) {
                ARouter.getInstance().build("/zxing/author")
                        .withString("code_content", login.optString("qrCode"))
                        .withString("pc", login.has("pc") ? login.optString("pc") : null)
                        .withString("browser", login.has("browser") ? login.optString("browser") : null)
                        .navigation(this);
            } else {
                ARouter.getInstance().build("/zxing/capture")
                        .withString("code_content", text)
                        .navigation(this);
            }
        }
        // Every branch ends here, so the scanner closes after one result.
        finish();
    }

    private static JSONObject webLogin(String text) {
        String trimmed = text.trim();
        // Only text that is a JSON object after trimming is tried; anything else is not a login
        // code.
        if (!trimmed.startsWith("{")) return null;
        try {
            JSONObject json = new JSONObject(trimmed);
            // A JSON object without a non-empty qrCode is treated as ordinary text.
            return TextUtils.isEmpty(json.optString("qrCode")) ? null : json;
        } catch (JSONException e) {
            return null;
        }
    }
}
