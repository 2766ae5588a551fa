package com.ixvetor.core.http.download;

import java.io.File;

/**
 * Download callback: the file is written to dirPath/fileName. Called on the main thread.
 */
public abstract class FileCallback {
    private final String mDirPath;
    private final String mFileName;

    public FileCallback(String dirPath, String fileName) {
        mDirPath = dirPath;
        mFileName = fileName;
    }

    public String getDirPath() {
        return mDirPath;
    }

    public String getFileName() {
        return mFileName;
    }

    public abstract void onSuccess(File file);

    public abstract void onProgress(long current, long total);

    public abstract void onFailure(String errorMsg, int errorCode);
}
