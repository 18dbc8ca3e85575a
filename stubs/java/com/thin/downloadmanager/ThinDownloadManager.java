// Stand-in for ThinDownloadManager (com.thin.downloadmanager), written from its callers in this app:
// each added request is fetched through OkHttp on its own thread into the destination file (parent folders
// are made); progress, completion and failure are posted on the main looper. A non-2xx answer or an I/O error
// fails the request (error code: the HTTP status, or -1 for an I/O error) and leaves no file behind.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ThinDownloadManager {

    private static final OkHttpClient client = new OkHttpClient();
    private static int lastId = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized int add(DownloadRequest request) {
        new Thread(() -> download(request)).start();
        return ++lastId;
    }

    private void download(DownloadRequest request) {
        DownloadStatusListenerV1 listener = request.listener;
        File file = new File(request.getDestinationURI().getPath());
        try (Response response = client.newCall(new Request.Builder().url(request.uri.toString()).build()).execute()) {
            if (!response.isSuccessful()) {
                file.delete();
                handler.post(() -> listener.onDownloadFailed(request, response.code(), response.message()));
                return;
            }
            file.getParentFile().mkdirs();
            long total = response.body().contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long downloaded = done;
                        handler.post(() -> listener.onProgress(request, total, downloaded, progress));
                    }
                }
            }
            handler.post(() -> listener.onDownloadComplete(request));
        } catch (IOException e) {
            file.delete();
            handler.post(() -> listener.onDownloadFailed(request, -1, e.getMessage()));
        }
    }
}
