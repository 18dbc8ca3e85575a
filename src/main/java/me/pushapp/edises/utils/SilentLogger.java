/*
 * Messages are queued on a single worker thread, so they are posted one at a time in call order,
 * all through one shared HTTP client.
 */
package me.pushapp.edises.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.pushapp.edises.ApplicationConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends each message, off the main thread, to the log channel of the settings; failures are
 * silently ignored.
 */
public class SilentLogger {

    public static String spaces = "\n";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final OkHttpClient client = new OkHttpClient();

    public static void sendMsgOnTelegram(String msg) {
        String address = ApplicationConfig.LOG_ADDRESS;
        // A null or empty address disables logging before anything is queued.
        if (address == null || address.isEmpty()) return;
        executor.execute(() -> {
            try {
                Request request = new Request.Builder().url(address)
                        .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), msg)).build();
                // The response is closed at once to release the connection, and its content is not
                // read.
                client.newCall(request).execute().close();
            } catch (Exception e) {
            }
        });
    }
}
