/*
 * Makes book requests to the server through Retrofit: getDemoQuest loads a book's demo questions
 * with a blocking call on a background thread, and signLibro registers a book code for this device
 * with an asynchronous POST. Both report to the caller's callback, with numeric failure codes that
 * differ by cause.
 */
package me.pushapp.edises.managers.in;

import com.google.gson.JsonObject;

import java.io.IOException;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.BookContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.DB.Domanda;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.ServerResponse;
import me.pushapp.edises.utils.SilentLogger;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

@EBean
public class BookManager extends BaseManager implements BookContract.Business {

    private ApiEndpoints apiEndpoints = retrofit.create(ApiEndpoints.class);

    protected BookManager() {
    }

    @Background
    @Override
    public void getDemoQuest(Libro book, BaseContract.ListCallback<Domanda> callback) {

        try {
            // execute() blocks, which the @Background thread allows; the id goes into the path as
            // a string, so id 42 requests book/demo/42.
            Response<ListServerResponse<Domanda>> response = this.apiEndpoints.getDemo(book.getId() + "").execute();

            // Failure codes: 1 for an HTTP error response, 2 when the request could not complete
            // at all.
            if (response.isSuccessful()) {
                callback.onSuccess(response.body().getData(), response.body().isHasNext());
            } else {
                callback.onFailure(1, "Errore esame");
            }
        } catch (IOException e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");

        }
    }

    @Background
    @Override
    public void signLibro(String code, String deviceId, BaseContract.SingleCallback<Libro> callback) {

        // The request body is {"token": deviceId}; the Device header carries the fixed value
        // "android", not the device id.
        JsonObject qrCode = new JsonObject();
        qrCode.addProperty("token", deviceId);

        SilentLogger.sendMsgOnTelegram("Effettuo la POST su book/" + code);

        // Posts to book/{code} with code as the path segment; the callback runs after this method
        // has returned.
        this.apiEndpoints.signLibro(code, qrCode, "android").enqueue(new Callback<ServerResponse<Libro>>() {
            @Override
            public void onResponse(Call<ServerResponse<Libro>> call, Response<ServerResponse<Libro>> response) {
                SilentLogger.sendMsgOnTelegram("response.isSuccessful()?" + response.isSuccessful() + " serverResponseCode?" + response.code());
                // Non-2xx responses pass on the HTTP status and message; transport failures pass
                // code 0 and the exception message.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().getData());
                } else {
                    callback.onFailure(response.code(), response.message());

                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Libro>> call, Throwable t) {
                SilentLogger.sendMsgOnTelegram("onFailure()" + t.getMessage());
                callback.onFailure(0, t.getMessage());
            }
        });

    }

    private interface ApiEndpoints {

        @POST("book/{id}")
        Call<ServerResponse<Libro>> signLibro(
                @Path("id") String id,
                @Body JsonObject body,
                @Header("Device") String deviceId);

        @GET("book/demo/{code}")
        Call<ListServerResponse<Domanda>> getDemo(
                @Path("code") String code);


    }

}
