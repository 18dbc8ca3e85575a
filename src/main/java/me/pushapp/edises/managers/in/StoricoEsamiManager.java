/*
 * Fetches one page of exam history from the exams endpoint and delivers it to a ListCallback along
 * with the server's hasNext flag. The endpoint proxy is created in setup, which AndroidAnnotations
 * runs after injection, so getStoricoEsami depends on setup having run. HTTP errors are reported
 * with the code and message the server puts in the error body. Exceptions are reported with code
 * 2.
 */
package me.pushapp.edises.managers.in;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsamiContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.ServerResponse;
import me.pushapp.edises.models.TokenBearer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@EBean
public class StoricoEsamiManager extends BaseManager implements EsamiContract.StoricoBusiness {

    ApiEndpoints apiEndpoints;


    @AfterInject
    public void setup() {
        // Runs after injection rather than in the constructor; apiEndpoints stays null until this
        // method runs.
        this.apiEndpoints = retrofit.create(ApiEndpoints.class);
    }

    @Override
    @Background
    public void getStoricoEsami(int page, BaseContract.ListCallback<Esame> callback) {
        try {
            Response<ListServerResponse<Esame>> response = apiEndpoints.getStorico(page).execute();

            if (response.isSuccessful()) {
                // Sorts the list in place, in the reverse of Esame's natural ordering, so the same
                // list reaches the callback already sorted. If the elements cannot be compared,
                // the ClassCastException is caught below and reported as a connection error.
                Collections.sort(response.body().getData(), Collections.reverseOrder());
                callback.onSuccess(response.body().getData(), response.body().isHasNext());
            } else {
                Gson gson = new Gson();
                ServerResponse serverResponse = gson.fromJson(response.errorBody().string(), new TypeToken<ServerResponse<TokenBearer>>() {
                }.getType());
                // Here the failure code comes from the server body rather than being fixed. A null
                // parse result throws at this line and ends in the catch.
                callback.onFailure(serverResponse.getCode(), serverResponse.getMessage());
            }
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
            e.printStackTrace();
        }
    }

    private interface ApiEndpoints {
        @GET("exams/{code}")
        Call<ServerResponse<Esame>> useToken(@Path("code") String code);

        @GET("exams")
        Call<ListServerResponse<Esame>> getStorico(@Query("page") int page);
    }

}
