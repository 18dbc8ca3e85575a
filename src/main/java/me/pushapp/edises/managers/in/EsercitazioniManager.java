/*
 * Redeems coupon codes and searches the book catalogue through blocking Retrofit calls made from
 * @Background methods. On an error status, both methods report code 1 with the message from the
 * server's JSON error body. Any exception, including a failure to parse that body, is reported as
 * code 2. searchBook passes the server's hasNext flag to the callback so the caller can decide
 * whether to request another page.
 */
package me.pushapp.edises.managers.in;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsercitazioniContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.Acquistati;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.ServerResponse;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@EBean
public class EsercitazioniManager extends BaseManager implements EsercitazioniContract.Business {

    private interface ApiEndpoints {

        @POST("coupon")
        Call<ServerResponse<JsonObject>> useCoupon(@Body JsonObject coupon);

        @GET("books/acquired")
        Call<ListServerResponse<Acquistati>> getBought();

        @GET("books/search")
        Call<ListServerResponse<Libro>> searchBook(@Query("area") Integer area,
                                                   @Query("query") String query,
                                                   @Query("page") Integer page);


    }

    /**
     * Initialised when the object is constructed, so BaseManager's retrofit must already be set by
     * then.
     */
    private ApiEndpoints apiEndpoints = retrofit.create(ApiEndpoints.class);


    protected EsercitazioniManager(){}

    @Background
    @Override
    public void useCoupon(String code, BaseContract.BaseCallBack callBack) {

        // The coupon goes out as a one-field JSON object whose "code" key holds the user's input.
        JsonObject coupon = new JsonObject();
        coupon.addProperty("code", code);

        try {
            Response<ServerResponse<JsonObject>> response = apiEndpoints.useCoupon(coupon).execute();
            // On success the response body is never read; only the status decides the outcome.
            if (response.isSuccessful()) {
                callBack.onSuccess();
            } else {
                ServerResponse<JsonElement> body = new Gson()
                        .fromJson(
                                response.errorBody().string(),
                                new TypeToken<ServerResponse<JsonElement>>() {
                                }.getType());

                callBack.onFailure(1, body.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure(
                    2,
                    "Errore di connessione, riprovare pi\u00fa tardi");
        }

    }

    @Override
    @Background
    public void searchBook(String query, Integer idArea, Integer page, BaseContract.ListCallback<Libro> callBack) {
        try {
            // Argument order differs from the method's: idArea is sent as "area" and query as
            // "query".
            Response<ListServerResponse<Libro>> response = apiEndpoints.searchBook(idArea, query, page).execute();
            if (response.isSuccessful())
                callBack.onSuccess(response.body().getData(), response.body().isHasNext());
            else
                callBack.onFailure(1, new Gson().fromJson(response.errorBody().string(), ServerResponse.class).getMessage());
        } catch (Exception e) {
            callBack.onFailure(
                    2,
                    "Errore di connessione, riprovare pi\u00fa tardi");
            e.printStackTrace();
        }
    }
}
