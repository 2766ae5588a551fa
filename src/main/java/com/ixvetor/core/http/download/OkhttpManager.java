/*
 * Keeps one OkHttpClient, with a 15 s connect timeout, a 30 s read timeout and HttpInterceptor
 * added, behind a lazily created singleton. get and post build a request and pass it to enqueue,
 * which runs it asynchronously and returns the Call so the caller can cancel it. On success, save
 * streams the body into the callback's directory and file name. Every callback method is posted to
 * the main thread through one Handler.
 */
package com.ixvetor.core.http.download;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixvetor.core.http.HttpInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into the FileCallback's file, reporting progress and the result on the main thread.
 */
public class OkhttpManager {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OkhttpManager sInstance;
    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkhttpManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpInterceptor())
                .build();
    }

    public static OkhttpManager getInstance() {
        if (sInstance == null) {
            synchronized (OkhttpManager.class) {
                if (sInstance == null) {
                    sInstance = new OkhttpManager();
                }
            }
        }
        return sInstance;
    }

    public Call get(String url, FileCallback callback) {
        return enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /**
     * Posts the params as a JSON body, like the other API calls.
     */
    public Call post(String url, Map<String, String> params, FileCallback callback) {
        // A new Gson serialises the map into one JSON object with string values.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new Gson().toJson(params));
        return enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    private Call enqueue(Request request, final FileCallback callback) {
        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing, so cancelling through the returned Call
                // silences the callback.
                if (call.isCanceled()) return;
                mHandler.post(() -> callback.onFailure("下载失败!", -999));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status or a missing body reports the HTTP status as the error code;
                // the response is closed first because its body is never read.
                if (!response.isSuccessful() || response.body() == null) {
                    final int code = response.code();
                    response.close();
                    mHandler.post(() -> callback.onFailure("下载失败!", code));
                    return;
                }
                try {
                    final File file = save(response.body(), callback);
                    mHandler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    // Read or write failures report -999, unless the call was cancelled in the
                    // meantime.
                    if (!call.isCanceled()) {
                        mHandler.post(() -> callback.onFailure("下载失败!", -999));
                    }
                }
            }
        });
        return call;
    }

    private File save(ResponseBody body, final FileCallback callback) throws IOException {
        File dir = new File(callback.getDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, callback.getFileName());
        // OkHttp returns -1 when the length is unknown, and that -1 is then passed as total to
        // every progress report.
        final long total = body.contentLength();
        long current = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                // Copied into a final local because the posted lambda runs later, after current
                // has moved on.
                final long done = current;
                // One post per read of up to 8192 bytes; for example, a 1 MB body yields at least
                // 128 progress calls, each carrying the running byte count.
                mHandler.post(() -> callback.onProgress(done, total));
            }
            out.flush();
        }
        return file;
    }
}
