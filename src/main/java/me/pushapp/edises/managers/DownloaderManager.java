/*
 * Runs as an IntentService that downloads a book's database zip, unpacks it under files/dbs, and
 * reports progress in notification 0. The static nowDownloading id allows one book download at a
 * time: START_DOWNLOAD either starts it or broadcasts that one is already running. When the
 * download finishes, ThinDownloadManager calls back into this class, which extracts the zip or
 * cleans up. It then broadcasts DOWNLOADCOMPLETE with state 1 on success, 2 when busy and 3 on
 * failure, and resets the download flag held in three places. INCLUDE_IMAGE fetches a single
 * question image into a book's directory.
 */
package me.pushapp.edises.managers;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import me.pushapp.edises.ApplicationConfig;
import me.pushapp.edises.R;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.presenters.AcquistatiPresenter;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.SystemService;

@EService
public class DownloaderManager extends IntentService implements DownloadStatusListenerV1 {

    /**
     * Assigned at the top of every onHandleIntent, which includeSingleQuestion relies on, since it
     * never creates one itself.
     */
    private ThinDownloadManager downloadManager;

    @SystemService
    NotificationManager notificationManager;

    NotificationCompat.Builder builder;

    /**
     * Zero means idle; otherwise it holds the id of the book being downloaded. It is static, so it
     * is shared by every instance of the service.
     */
    private static Long nowDownloading = 0L;

    public DownloaderManager() {
        super(DownloaderManager.class.getSimpleName());
    }

    @Background
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        downloadManager = new ThinDownloadManager();

        if(intent.getAction().equals("START_DOWNLOAD")) {
           // A second START_DOWNLOAD while an id is stored skips the download and answers with
           // state 2 and the busy id.
           if(nowDownloading == 0) {
               builder = new NotificationCompat.Builder(getApplicationContext());
               builder.setContentTitle("Download " + intent.getStringExtra("name"))
                       .setContentText(intent.getStringExtra("name"))
                       .setSmallIcon(R.drawable.tick_icon_copy)
                       .setOngoing(true)
                       .setProgress(100, 1, false);
               Notification notification = builder.build();
               // FLAG_NO_CLEAR plus ongoing keep the progress notification from being swiped away
               // while the download runs.
               notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
               // Id 0 is reused by progress, completion and failure, so each update replaces this
               // notification.
               notificationManager.notify(0, notification);

               downloadManager = new ThinDownloadManager();
               // Must be set before download(), because download() names the zip file after
               // nowDownloading, not after its argument.
               nowDownloading = intent.getLongExtra("id", 0);
               download(String.valueOf(intent.getLongExtra("id", 0)));
               // Stores the running id as an int in local storage as well as in the static field.
               LocalStorage2.setDownloading(nowDownloading.intValue());
           } else {
               // download già in corso
               Intent broadcast = new Intent();
               // State 2 tells receivers a download was already running, and db carries that
               // running id.
               broadcast.setAction("me.pushapp.edises.DOWNLOADCOMPLETE");
               broadcast.putExtra("state", 2);
               broadcast.putExtra("db", nowDownloading);
               sendBroadcast(broadcast);
           }
        } else if (intent.getAction().equals("INCLUDE_IMAGE")) {
            includeSingleQuestion(intent.getStringExtra("dom"), intent.getStringExtra("db"));
        }
    }

    @Background
    public void download(String id) {

        // Download URL is the API base address, then book/, then the id.
        Uri realuri = Uri.parse(BaseManager.API_ADDRESS + "book/" + id);

        // A malformed URL is only logged, and the request is still queued.
        try {
            new URL(realuri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // creo la cartella dei db
        File file = new File(getFilesDir().getPath() + "/dbs");

        // Creates dbs on first use; otherwise, when the stored purchased list is not "[]", it
        // tries to delete and recreate the folder.
        if (!file.exists() && !file.isDirectory()) {
            // create empty directory
            file.mkdir();
        } else {
            if(!LocalStorage2.getLocalAcquired().equals("[]")) {
                file.delete();
                file.mkdir();
            }
        }

        // Zip goes to dbs/<nowDownloading>.zip, which onDownloadComplete later reads back through
        // getDestinationURI.
        Uri destinationUri = Uri.parse(file.getPath() + "/" + nowDownloading + ".zip");

        DownloadRequest downloadRequest = new DownloadRequest(realuri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(this);

        // Adding the request is moved onto an AsyncTask. Progress, completion and failure come
        // back through this class's DownloadStatusListenerV1 methods.
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... url) {
                downloadManager.add(downloadRequest);
                return null;
            }

        }.execute();
    }

    @Background
    public void includeSingleQuestion(String image, String db) {

        // Images go under dbs/<db>/<db>dir. The image string is appended to that path with no
        // separator added, so it must carry its own leading slash.
        File imageDir = new File((getFilesDir().getPath() + "/dbs/" + db + "/" + db + "dir"));
        Uri destinationUri = Uri.parse(imageDir.getPath() + image);

        Uri uri = Uri.parse(ApplicationConfig.IMAGE_ADDRESS + image);

        DownloadRequest downloadRequest = new DownloadRequest(uri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                    }
                });

        downloadManager.add(downloadRequest);
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        File file = new File(getFilesDir().getPath() + "/dbs");

        // Indeterminate progress marks the extraction phase, which can take a while.
        builder.setProgress(100, 0, true)
                .setOngoing(true)
        .setContentText("Installazione in corso");
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        notificationManager.notify(0, notification);

        try {
            ZipFile zipFile = new ZipFile(downloadRequest.getDestinationURI().getPath());
            // Each entry is resolved against the canonical dbs path before anything is written.
            // For example, an entry named ../x resolves outside dbs, so the ZipException is thrown
            // and the whole archive is treated as failed.
            String basePath = file.getCanonicalPath();
            for (Object header : zipFile.getFileHeaders()) {
                String entryName = ((FileHeader) header).getFileName();
                String entryPath = new File(file, entryName).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    throw new ZipException("Invalid zip entry: " + entryName);
                }
            }
            // Extraction happens only once every entry has passed the check above.
            zipFile.extractAll(file.getPath());
        } catch (ZipException e) {
            e.printStackTrace();
            // Zip and I/O errors both take the failure path, so the notification, the broadcast
            // and the cleared download state stay consistent.
            onDownloadFailed(downloadRequest, 0, e.getMessage());
            return;
        } catch (IOException e) {
            e.printStackTrace();
            onDownloadFailed(downloadRequest, 0, e.getMessage());
            return;
        }

        builder.setProgress(0,0,false)
                .setOngoing(false)
        .setContentText("Download completato");
        Intent broadcast = new Intent();
        broadcast.setAction("me.pushapp.edises.DOWNLOADCOMPLETE");
        // State 1 means extracted; db carries the id, read before nowDownloading is reset below.
        broadcast.putExtra("state", 1);
        broadcast.putExtra("db", nowDownloading);
        sendBroadcast(broadcast);
        // Clears the static id, the presenter's flag and the stored value together, so no layer
        // still reports a download in progress.
        nowDownloading = 0L;
        AcquistatiPresenter.isDownloading = 0;
        LocalStorage2.setDownloading(0);
        // Posted without the ongoing flags, so the finished notification can be dismissed.
        notificationManager.notify(0, builder.build());
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {

        // The big-text style shows the full error message under the "Download fallito" title.
        builder.setProgress(0, 0, false)
                .setOngoing(false)
                .setContentText("Download fallito")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle("Download fallito")
                        .bigText(errorMessage));

        // Removes the extracted directory for this id if one exists; the zip file itself is left
        // alone.
        File db = new File(getFilesDir().getPath() + "/dbs/" + nowDownloading);
        if (db.isDirectory()) {
            db.delete();
        }

        Intent broadcast = new Intent();
        broadcast.setAction("me.pushapp.edises.DOWNLOADCOMPLETE");
        // State 3 marks a failure and is broadcast before the id is reset, so receivers get the
        // failed book's id.
        broadcast.putExtra("state", 3);
        broadcast.putExtra("db", nowDownloading);
        sendBroadcast(broadcast);
        LocalStorage2.setDownloading(0);
        nowDownloading = 0L;
        AcquistatiPresenter.isDownloading = 0;
        Notification notification = builder.build();
        notificationManager.notify(0, notification);
    }

    @Override
    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
        // Updates only when the percentage is a multiple of 10, which limits how often the
        // notification is posted; for example 37 is skipped and 40 is posted.
        if(progress % 10 == 0) {
            builder.setProgress(100, progress, false);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notificationManager.notify(0, notification);
        }
    }
}
