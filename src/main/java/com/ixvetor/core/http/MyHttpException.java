package com.ixvetor.core.http;

import java.io.IOException;

/**
 * A server answer with ret != 0 (see CustomGsonConverterFactory); carries the server's ret and retInfo.
 */
public class MyHttpException extends IOException {
    private final int ret;
    private final String retInfo;

    public MyHttpException(int ret, String retInfo) {
        super(retInfo);
        this.ret = ret;
        this.retInfo = retInfo;
    }

    public int getRet() {
        return ret;
    }

    public String getRetInfo() {
        return retInfo == null ? "" : retInfo;
    }
}
