/*
 * Manages the list of purchased books. loadAcquistati fetches the list when online and caches it
 * as JSON in LocalStorage2, or reads that cache when offline; in both cases it sets each book's
 * download state from the LocalStorage2 markers and from whether the book's folder exists under
 * dbs. deleteDb removes a book's local files and its cache entry, holding a deleting marker
 * meanwhile so that a load running at the same time shows the book as being deleted.
 */
package me.pushapp.edises.managers.in;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.pushapp.edises.contracts.AcquistatiContract;
import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.Acquistati;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.models.statoDownload;
import me.pushapp.edises.presenters.AcquistatiPresenter;
import me.pushapp.edises.utils.InternetConnection;
import me.pushapp.edises.utils.SilentLogger;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

@EBean
public class AcquistatiManager extends BaseManager implements AcquistatiContract.Business {

    /**
     * Built from the retrofit instance inherited from BaseManager when the bean is created.
     */
    private ApiEndpoints apiEndpoints = retrofit.create(ApiEndpoints.class);

    @RootContext
    Activity context;

    protected AcquistatiManager() {
    }

    @Override
    public boolean isDownloading() {
        // Any non-zero value of the presenter's static counter counts as downloading.
        if (AcquistatiPresenter.isDownloading == 0)
            return false;
        else
            return true;
    }

    /**
     * Deletes a directory tree depth first, since File.delete removes only empty directories; for
     * a plain file listFiles returns null and only the final delete runs. Failed deletes return
     * false and are ignored; only an exception shows the toast.
     */
    public void deleteFile(String path) {
        try {
            File dir = new File(path);
            if (dir.listFiles() != null) {
                File[] children = dir.listFiles();

                if (children != null) {
                    for (File child : children) {

                        if (child.isDirectory()) {
                            deleteFile(child.toString());
                        } else {
                            child.delete();
                        }
                    }
                }
            }
            dir.delete();

        } catch (Exception e) {
            Toast.makeText(context, "Errore nella cancellazione del file", Toast.LENGTH_LONG).show();
        }
    }

    @Background
    @Override
    public void deleteDb(int id) {

        // Set before any file is removed, so a load during the deletion reports ELIMINANDO for
        // this id.
        LocalStorage2.setDeleting(id);

        // For id 5 this removes dbs/5/5, the folder dbs/5/5dir, dbs/5.zip and dbs/5/5-journal,
        // then dbs/5 itself, which goes only if nothing else is left in it.
        new File(context.getFilesDir().getPath() + "/dbs/" + id + "/" + id).delete();
        deleteFile(new File(context.getFilesDir().getPath() + "/dbs/" + id + "/" + id + "dir").getAbsolutePath());
        new File(context.getFilesDir().getPath() + "/dbs/" + id + ".zip").delete();
        new File(context.getFilesDir().getPath() + "/dbs/" + id + "/" + id + "-journal").delete();

        new File(context.getFilesDir().getPath() + "/dbs/" + id).delete();

        String json = LocalStorage2.getLocalAcquired();

        List<Acquistati> model = new Gson().fromJson(json, new TypeToken<List<Acquistati>>() {
        }.getType());

        List<Acquistati> remaining = new ArrayList<>();

        // Keeps every cached entry except the deleted id; getId is unboxed for the comparison.
        for (Acquistati acquistati : model) {
            if (acquistati.getId() != id) {
                remaining.add(acquistati);
            }
        }

        LocalStorage2.setLocalAcquired(new Gson().toJson(remaining));

        // Cleared only after both the files and the cache have been updated.
        LocalStorage2.removeDeleting();

    }

    @Background
    @Override
    public void loadAcquistati(BaseContract.ListCallback<Acquistati> callback) {

        // The online branch answers later through Retrofit's callback; the offline branch answers
        // directly on this background thread.
        if (InternetConnection.isOnline(context)) {
            //if internet connection available, load
            apiEndpoints.getBought().enqueue(new Callback<ListServerResponse<Acquistati>>() {

                @Override
                public void onResponse(Call<ListServerResponse<Acquistati>> call, Response<ListServerResponse<Acquistati>> response) {

                    if (response.isSuccessful()) {
                        StringBuilder builder=new StringBuilder();
                        for (Acquistati acquistati : response.body().getData()) {
                            File sdFile = new File(context.getFilesDir().getPath() + "/dbs" + "/" + acquistati.getId());

                            // The markers win over the disk state: a book that is downloading
                            // shows SCARICANDO even if its dbs folder already exists, and only
                            // when no marker matches does the folder decide between NONSCARICATO
                            // and SCARICATO.
                            if (LocalStorage2.getDownloading().intValue() == acquistati.getId().intValue()) {
                                acquistati.setStatoDownload(statoDownload.SCARICANDO);
                            } else if (LocalStorage2.getDeleting().intValue() == acquistati.getId().intValue()) {
                                acquistati.setStatoDownload(statoDownload.ELIMINANDO);
                            } else if (!sdFile.exists())
                                acquistati.setStatoDownload(statoDownload.NONSCARICATO);
                            else
                                acquistati.setStatoDownload(statoDownload.SCARICATO);

                            builder.append(""+acquistati.getTitle()+" "+acquistati.getId()+" "+acquistati.getStatoDownload()+ SilentLogger.spaces);
                        }

                        // The message lists each book's title, id and computed state.
                        SilentLogger.sendMsgOnTelegram("Ho richiesto la lista dei libri acquistati"+ SilentLogger.spaces+"Risultato:"+SilentLogger.spaces+ builder);
                        // The cache is overwritten only on a successful response, after the states
                        // are set, so the offline branch reads back the last list the server
                        // returned.
                        LocalStorage2.setLocalAcquired(new Gson().toJson(response.body().getData()));
                        callback.onSuccess(response.body().getData(), response.body().isHasNext());
                    } else {
                        SilentLogger.sendMsgOnTelegram("Ho richiesto la lista dei libri acquistati\n" +
                                "FALLITO "+response.code());
                        // Both an HTTP error and a transport failure reach the caller as code 1
                        // with the same text.
                        callback.onFailure(1, "error");
                    }
                }

                @Override
                public void onFailure(Call<ListServerResponse<Acquistati>> call, Throwable t) {

                    SilentLogger.sendMsgOnTelegram("Ho richiesto la lista dei libri acquistati\n" +
                            "FALLITO "+t.getMessage());
                    callback.onFailure(1, "error");
                }
            });

        } else {
            //if internet connection unavailable, load

            String json = LocalStorage2.getLocalAcquired();
            List<Acquistati> model = new Gson().fromJson(json, new TypeToken<List<Acquistati>>() {
            }.getType());

            for (Acquistati b : model) {
                File sdFile = new File(context.getFilesDir().getPath() + "/dbs" + "/" + b.getId());

                if (LocalStorage2.getDownloading().intValue() == b.getId().intValue()) {
                    b.setStatoDownload(statoDownload.SCARICANDO);
                } else if (LocalStorage2.getDeleting().intValue() == b.getId().intValue()) {
                    b.setStatoDownload(statoDownload.ELIMINANDO);
                } else if (!sdFile.exists())
                    b.setStatoDownload(statoDownload.NONSCARICATO);
                else
                    b.setStatoDownload(statoDownload.SCARICATO);
            }

            // The cached list carries no paging, so hasNext is always false here.
            callback.onSuccess(model, false);
        }
    }

    private interface ApiEndpoints {

        @GET("books/acquired")
        Call<ListServerResponse<Acquistati>> getBought();

    }

}
