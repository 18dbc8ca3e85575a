/*
 * Fetches university and course lists from the server and manages the user's followed courses,
 * pairing each follow or unfollow with a OneSignal tag keyed by the course id. Each method with a
 * callback runs a blocking Retrofit call inside a @Background method and reports through that
 * callback: code 1 for a non-success HTTP status and code 2 for any exception. Results always pass
 * false as the second onSuccess argument, so these lists are never reported as having another
 * page.
 */
package me.pushapp.edises.managers.in;

import com.onesignal.OneSignal;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.CorsiContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.Corso;
import me.pushapp.edises.models.ListServerResponse;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@EBean
public class CorsiManager extends BaseManager implements CorsiContract.Business {


    //Costruttori
    protected CorsiManager(){}

    private interface ApiEndpoints {

        @GET("courses")
        Call<ListServerResponse<String>> searchUni(@Query("uni") String toSearch);

        @GET("courses")
        Call<ListServerResponse<Corso>> searchCorsi(@Query("uni") String uni, @Query("course") String course);
        @POST("user/courses/{course}")
        Call<ListServerResponse<Corso>> postDocenti(@Path("course") int id);
        @GET("user/courses")
        Call<ListServerResponse<Corso>> getDocenti();
        @DELETE("user/courses/{course}")
        Call<ListServerResponse<Corso>> deleteDocenti(@Path("course") int id);
    }

    /**
     * Built in the field initializer, which runs after BaseManager's constructor has finished, so
     * retrofit must already be set by then.
     */
    private ApiEndpoints apiEndpoints = retrofit.create(ApiEndpoints.class);

    @Override
    @Background
    public void getClassi(BaseContract.ListCallback<Corso> callBack) {

    }

    @Override
    @Background
    public void loadUni(String toSearch, BaseContract.ListCallback<String> callBack) {
        try {
            // execute() blocks until the server answers, which works only because @Background
            // moves the method off the calling thread; the callback is then invoked on that same
            // background thread.
            Response<ListServerResponse<String>> response = apiEndpoints.searchUni(toSearch).execute();
            // If a successful status arrives with no body, getData throws, and the catch below
            // reports it as code 2, the same as a connection error.
            if (response.isSuccessful())
                callBack.onSuccess(response.body().getData(), false);
            else
                callBack.onFailure(1, "Error");
        } catch (Exception e) {
            callBack.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    @Override
    @Background
    public void loadCorsi(String uni, String course, BaseContract.ListCallback<Corso> callBack) {
        try {
            Response<ListServerResponse<Corso>> response = apiEndpoints.searchCorsi(uni, course).execute();
            if (response.isSuccessful())
                callBack.onSuccess(response.body().getData(), false);
            else
                callBack.onFailure(1, "Error");
        } catch (Exception e) {
            callBack.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    @Override
    @Background
    public void postDocente(int id, BaseContract.ListCallback<Corso> callback) {
        // The tag is sent before the request and whatever its outcome, so a failed post still
        // leaves the course id tagged for push notifications.
        OneSignal.sendTag(String.valueOf(id), "1");
        try {
            Response<ListServerResponse<Corso>> response = apiEndpoints.postDocenti(id).execute();
            if (response.isSuccessful())
                callback.onSuccess(response.body().getData(), false);
            else
                callback.onFailure(1, "Error");
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    @Override
    @Background
    public void getDocenti(BaseContract.ListCallback<Corso> callback) {
        try {
            Response<ListServerResponse<Corso>> response = apiEndpoints.getDocenti().execute();
            if (response.isSuccessful())
                callback.onSuccess(response.body().getData(), false);
            else
                callback.onFailure(1, "Error");
        } catch (Exception e) {
            callback.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    @Override
    @Background
    public void deleteCorso(Long id) {
        // No callback is taken: the tag is removed, the DELETE is sent, its response is ignored,
        // and any failure is only printed.
        try {
            OneSignal.deleteTag(String.valueOf(id));
            // intValue() narrows the Long to an int for the path, so the id must fit in the int
            // range to reach the server unchanged.
            apiEndpoints.deleteDocenti(id.intValue()).execute();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
