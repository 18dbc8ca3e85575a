/*
 * Loads the user's notifications page by page and deletes single notifications on the server, each
 * with a blocking Retrofit call inside a @Background method. Loading reports the server's own
 * error code and message from the JSON error body, or code 2 for any exception. Deletion signals
 * only success.
 */
package me.pushapp.edises.managers.in;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.NotificheContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.Notifica;
import me.pushapp.edises.models.ServerResponse;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@EBean
public class NotificheManager extends BaseManager implements NotificheContract.Business {


    private interface ApiEndpoints {

        @GET("notifications")
        Call<ListServerResponse<Notifica>> getNotifiche(@Query("page") int page);
        @DELETE("notifications/{id}")
        Call<ServerResponse<JsonObject>> removeNotif (@Path("id") int id);


    }

    private ApiEndpoints apiEndpoints = retrofit.create(ApiEndpoints.class);

    protected NotificheManager(){}

    @Override
    @Background
    public void loadNotifiche(int page, BaseContract.ListCallback<Notifica> callBack) {
        try {
            // page is sent as a query parameter, and hasNext in the response tells the caller
            // whether asking for the following page is worthwhile.
            Response<ListServerResponse<Notifica>> response = apiEndpoints.getNotifiche(page).execute();
            if (response.isSuccessful())
                callBack.onSuccess(response.body().getData(), response.body().isHasNext());
            else{
                // An error body that is not a JSON ServerResponse makes the parse throw, and the
                // catch then reports code 2 instead of the server's code.
                ServerResponse<JsonElement> body = new Gson()
                        .fromJson(
                                response.errorBody().string(),
                                new TypeToken<ServerResponse<JsonElement>>() {
                                }.getType());
                callBack.onFailure(
                        body.getCode(),
                        body.getMessage());

            }

        } catch (Exception e) {
            callBack.onFailure(
                    2,
                    "Errore di connessione, riprovare pi\u00fa tardi");
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void removeNotifica(int nID, BaseContract.BaseOneWayCallback callback){
        try {
            Response<ServerResponse<JsonObject>> response = apiEndpoints.removeNotif(nID).execute();
            if (response.isSuccessful())
                callback.onDone();
            else{
                ServerResponse<JsonElement> body = new Gson()
                        .fromJson(
                                response.errorBody().string(),
                                new TypeToken<ServerResponse<JsonElement>>() {
                                }.getType());
                Log.d("DEB" ,body.getMessage() );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
