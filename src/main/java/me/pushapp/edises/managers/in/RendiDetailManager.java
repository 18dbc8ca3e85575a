/*
 * Fetches a book's performance records (Resoconto lists) from two REST paths, one grouped by
 * argument and one by time, and hands them to a ListCallback. Each load method is @Background, so
 * its blocking execute() runs off the calling thread, and the callback is called on that same
 * background thread. Both methods follow one pattern. Success passes the data with hasNext false,
 * an HTTP error gives code 1 with an empty message, and any exception gives code 2 with the fixed
 * connection message.
 */
package me.pushapp.edises.managers.in;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.RendDetailContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.Resoconto;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

@EBean
public class RendiDetailManager extends BaseManager implements RendDetailContract.Business {

    private ApiEndpoints apiEndpoints;

    protected RendiDetailManager() {
        // retrofit comes from BaseManager and must already be built when this constructor body
        // runs, because the endpoint proxy is created here.
        apiEndpoints = retrofit.create(ApiEndpoints.class);
    }

    @Override
    @Background
    public void loadRendimentoForArg(String book, BaseContract.ListCallback<Resoconto> callback) {
        try {
            Response<ListServerResponse<Resoconto>> resp = apiEndpoints.getDetailForArg(book).execute();
            if (resp.isSuccessful()) {
                // If body() is null, the resulting exception falls into the catch and is reported
                // as a connection failure.
                callback.onSuccess(resp.body().getData(), false);
            } else {
                callback.onFailure(1, "");
            }
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    @Override
    @Background
    public void loadRendimentoForTime(String book, BaseContract.ListCallback<Resoconto> callback) {
        try {
            Response<ListServerResponse<Resoconto>> resp = apiEndpoints.getDetailForTime(book).execute();
            if (resp.isSuccessful()) {
                callback.onSuccess(resp.body().getData(), false);
            } else {
                callback.onFailure(1, "");
            }
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    private interface ApiEndpoints {
        /**
         * The book string goes into the path as given; for example, book "12" requests
         * exercises/12/arg.
         */
        @GET("exercises/{book}/arg")
        Call<ListServerResponse<Resoconto>> getDetailForArg(@Path("book") String book);

        @GET("exercises/{book}/time")
        Call<ListServerResponse<Resoconto>> getDetailForTime(@Path("book") String book);
    }

}
