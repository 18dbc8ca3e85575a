/*
 * Loads the list of books with exercise results from the exercises endpoint and reports it through
 * a ListCallback. loadLibri is @Background and blocks on execute(), so the data arrives only
 * through the callback. On success the list is sent with hasNext false. An HTTP error is reported
 * with code 0 and the message parsed from the error body. Any exception is reported with code 2
 * and the fixed connection message.
 */
package me.pushapp.edises.managers.in;

import com.google.gson.Gson;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.RendimentoContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.ResocontiArgomento;
import me.pushapp.edises.models.ResocontiTemporale;
import me.pushapp.edises.models.ServerResponse;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

@EBean
public class RendimentoManager extends BaseManager implements RendimentoContract.Business {

    private ApiEndpoints apiEndpoints;

    protected RendimentoManager() {
        apiEndpoints = retrofit.create(ApiEndpoints.class);
    }

    @Override
    @Background
    public void loadLibri(BaseContract.ListCallback<Libro> callback) {
        // A malformed error body ends in the catch like a connection error.
        try {
            Response<ListServerResponse<Libro>> resp = apiEndpoints.getRendis().execute();
            if (resp.isSuccessful()) {
                callback.onSuccess(resp.body().getData(), false);
            } else {
                // the server's message comes in the error body
                ServerResponse serverResponse = new Gson().fromJson(resp.errorBody().string(), ServerResponse.class);
                // Gson returns null for an empty error body, and in that case the null check sends
                // an empty message.
                callback.onFailure(0, serverResponse != null ? serverResponse.getMessage() : "");
            }
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
            // The stack trace is printed only after the callback has been told about the failure.
            e.printStackTrace();
        }
    }

    private interface ApiEndpoints {
        /**
         * These paths take an int book id, while RendiDetailManager fills the same paths from a
         * String.
         */
        @GET("exercises/{book}/arg")
        Call<ListServerResponse<ResocontiArgomento>> getDetailForArg(@Path("book") int bookId);

        @GET("exercises/{book}/time")
        Call<ListServerResponse<ResocontiTemporale>> getDetailForTime(@Path("book") int bookId);

        @GET("exercises")
        Call<ListServerResponse<Libro>> getRendis();
    }

}
