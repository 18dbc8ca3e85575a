// Stand-in for ThinDownloadManager's DownloadStatusListenerV1 (com.thin.downloadmanager), written from its callers in this app.
// Every callback comes on the main looper.
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
