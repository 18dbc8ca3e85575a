/*
 * Reads and updates the signed-in user's profile, changes the password and logs out, keeping the
 * user as JSON in LocalStorage2. getUserInfo and logout are synchronous and touch only local
 * storage. editUser and changePsw block on Retrofit inside @Background methods and report errors
 * with the server's code and message, or code 2 for an exception.
 */
package me.pushapp.edises.managers.in;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.ProfiloContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.models.ServerResponse;
import me.pushapp.edises.models.User;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

@EBean
public class ProfiloManager extends BaseManager implements ProfiloContract.Business {

    private interface ApiEndpoints {

        @PUT("user")
        Call<ServerResponse<JsonElement>> editUser(@Body User user);

        @POST("user/changepsw")
        Call<ServerResponse<JsonElement>> changePsw(@Body JsonObject passwords);
    }

    //Costruttori
    protected ProfiloManager(){ }

    /**
     * Initialised during construction, so retrofit from BaseManager must be available before this
     * field is set.
     */
    private ApiEndpoints apiEndpoints = retrofit.create(ApiEndpoints.class);

    @Override
    public User getUserInfo() {
        // After logout the stored user is "{}", which Gson turns into a User whose fields keep
        // their initial values, not into null.
        return new Gson().fromJson(LocalStorage2.getUser(), User.class);
    }

    @Override
    public void logout() {

        // Empty JSON values are written instead of removing the keys, so later reads of the token,
        // cookies and user still find parseable JSON.
        LocalStorage2.setToken("{}");
        LocalStorage2.setCookies("[]");
        LocalStorage2.setUser("{}");

    }

    @Override
    @Background
    public void editUser(User user, BaseContract.BaseCallBack callBack) {
        try {
            Response<ServerResponse<JsonElement>> response = apiEndpoints.editUser(user).execute();
            if (response.isSuccessful()) {
                // The local copy is replaced with the user that was sent, not with anything
                // returned by the server, and only once the server accepts the change.
                LocalStorage2.setUser(new Gson().toJson(user));
                callBack.onSuccess();
            } else {
                // A non-JSON error body throws during parsing and ends in the catch, which reports
                // code 2 instead.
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
        }
    }

    @Override
    @Background
    public void changePsw(JsonObject passwords, BaseContract.BaseCallBack callBack) {
        try {
            // The passwords object is sent unchanged, so its keys are whatever the caller put in
            // it.
            Response<ServerResponse<JsonElement>> response = apiEndpoints.changePsw(passwords).execute();
            if (response.isSuccessful()) {
                callBack.onSuccess();
            } else {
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
        }
    }
}
