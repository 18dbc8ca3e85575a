/*
 * Lists subject areas, lists books page by page, and searches books by text within an area,
 * reporting each result through a ListCallback. All three methods are @Background: they block on
 * execute() and then call the callback from the background thread. They share one static endpoint
 * proxy created in setup after injection. Successful replies forward the data, with the server's
 * hasNext for book lists and false for areas. HTTP errors become code 1 with the server's message,
 * and exceptions become code 2 with the fixed connection text.
 */
package me.pushapp.edises.managers.in;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsercitazioniContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.Area;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.ServerResponse;
import me.pushapp.edises.models.TokenBearer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

@EBean
public class VetrinaManager extends BaseManager implements EsercitazioniContract.VetrinaArticle.Business {

    /**
     * Static, so it is shared by every instance and replaced on each setup call; it stays null
     * until the first setup.
     */
    private static ApiEndPoints apiInterface;

    @AfterInject
    public void setup() {
        apiInterface = retrofit.create(ApiEndPoints.class);
    }

    @Override
    @Background
    public void loadAreas(BaseContract.ListCallback<Area> callback) {
        // A malformed error body ends in the catch like a connection error.
        try {
            Response<ListServerResponse<Area>> areaResponse = apiInterface.getAllAreas().execute();
            if (areaResponse.isSuccessful()) {
                callback.onSuccess(areaResponse.body().getData(), false);
            } else {
                Gson gson = new Gson();
                // The raw ServerResponse token reads the body without a payload type, and only its
                // message is used.
                ServerResponse serverResponse = gson.fromJson(areaResponse.errorBody().string(),
                        new TypeToken<ServerResponse>() {
                        }.getType());
                callback.onFailure(1, serverResponse.getMessage());
            }
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void loadBooks(Integer page, BaseContract.ListCallback<Libro> callback) {
        try {
            // page is boxed, and Retrofit leaves a null @Query value out of the URL, so a null
            // page sends no page parameter.
            Response<ListServerResponse<Libro>> response = apiInterface.getAllBooks(page).execute();
            if (response.isSuccessful()) {
                callback.onSuccess(response.body().getData(), response.body().isHasNext());
            } else {
                Gson gson = new Gson();
                ServerResponse serverResponse = gson.fromJson(response.errorBody().string(),
                        new TypeToken<ServerResponse<TokenBearer>>() {
                        }.getType());
                callback.onFailure(1, serverResponse.getMessage());
            }
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void searchBooks(int page, Area area, String query, BaseContract.ListCallback<Libro> callback) {
        try {
            // The area id becomes a string by concatenation; for example, id 4 gives area=4. A
            // null area throws before any request is sent and is reported as a connection failure.
            Response<ListServerResponse<Libro>> response = apiInterface.searchBooks(query, "" + area.getId(), page).execute();
            if (response.isSuccessful())
                callback.onSuccess(response.body().getData(), response.body().isHasNext());
            else
                callback.onFailure(1, new Gson().fromJson(response.errorBody().string(), ServerResponse.class).getMessage());
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
            e.printStackTrace();
        }
    }

    private interface ApiEndPoints {
        @GET("areas")
        Call<ListServerResponse<Area>> getAllAreas();

        @GET("books")
        Call<ListServerResponse<Libro>> getAllBooks(@Query("page") Integer page);

        @GET("books/search")
        Call<ListServerResponse<Libro>> searchBooks(@Query("query") String query, @Query("area") String area, @Query("page") int page);
    }

}
