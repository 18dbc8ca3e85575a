/*
 * Handles login, signup and password recovery against the user endpoints using asynchronous
 * Retrofit enqueue calls. Each public method returns at once, and the callback runs later from
 * Retrofit's Callback. Login and signup both read the data array with the token at index 0 and the
 * user at index 1. Each is stored as JSON through LocalStorage2 before the callback receives the
 * parsed TokenBearer and User. Responses and transport failures are also passed to
 * SilentLogger.sendMsgOnTelegram. Failures use code 2 when a request was made and code 3 when none
 * was. Signup and recovery check connectivity first; login does not.
 */
package me.pushapp.edises.managers.out;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import me.pushapp.edises.ApplicationConfig;
import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.WelcomeContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.models.ServerResponse;
import me.pushapp.edises.models.TokenBearer;
import me.pushapp.edises.models.User;
import me.pushapp.edises.utils.InternetConnection;
import me.pushapp.edises.utils.SilentLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Marked Serializable but holds no instance fields; the endpoint proxy lives in a static field.
 */
public class WelcomeManager extends BaseManager implements WelcomeContract.Business, Serializable {

    /**
     * Shared by all instances and replaced on each constructor call; it must be set before login,
     * signup or recoverPsw is used.
     */
    private static ApiEndPoints welcomeApiInterface;

    /**
     * Relies on BaseManager having built retrofit before this body runs.
     */
    public WelcomeManager() {
        welcomeApiInterface = retrofit.create(ApiEndPoints.class);
    }


    @Override
    public void login(String username, String password, LoginCallback callback) {
        try {
            JsonObject object = new JsonObject();
            object.addProperty("username", username);
            object.addProperty("password", password);
            // Only exceptions thrown while building or enqueueing the call reach the outer catch.
            // Network errors arrive later through onFailure.
            welcomeApiInterface.login(object).enqueue(new Callback<ServerResponse<JsonArray>>() {
                @Override
                public void onResponse(@NonNull Call<ServerResponse<JsonArray>> call, @NonNull Response<ServerResponse<JsonArray>> response) {

                    SilentLogger.sendMsgOnTelegram("[Login] Server code: " + response.code() + " and isSuccessful?" + response.isSuccessful());
                    if (response.isSuccessful()) {
                        // With a null body on a successful response, nothing is stored and no
                        // callback method runs.
                        if (response.body() != null) {
                            // data holds the token first and the user second
                            LocalStorage2.setToken(new Gson().toJson(response.body().getData().get(0)));
                            // get(1) throws if the array has fewer than two elements. This code
                            // runs inside onResponse, so the outer catch does not cover it.
                            LocalStorage2.setUser(new Gson().toJson(response.body().getData().get(1)));
                            callback.onLoginSuccess(new Gson().fromJson(response.body().getData().get(0), TokenBearer.class),
                                    new Gson().fromJson(response.body().getData().get(1), User.class));
                        }
                    } else {
                        ServerResponse errorResponse = null;
                        try {
                            // The error body is read only when present, and string() consumes it,
                            // so it can be read just once.
                            errorResponse = response.errorBody() != null ? new Gson().fromJson(response.errorBody().string(),
                                            new TypeToken<ServerResponse<JsonElement>>() {
                                            }.getType())
                                    : null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A missing or unparseable error body still reports failure, using the
                        // literal text "null" as the message.
                        callback.onLoginFailed(2, errorResponse != null ? errorResponse.getMessage() : "null");
                        Log.d("WelcomeActivity2", "" + (errorResponse != null ? errorResponse.getMessage() : "null"));
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<JsonArray>> call, Throwable e) {
                    SilentLogger.sendMsgOnTelegram("[Login] Server error: " + e.getMessage());
                    Log.d("WelcomeActivity2", "login: " + e.getMessage());
                    // Transport errors pass on the exception's own message, which may itself be
                    // null.
                    callback.onLoginFailed(2, e.getMessage());

                }
            });
        } catch (Exception e) {
            SilentLogger.sendMsgOnTelegram("[Login] Server code: " + e.getMessage());
            Log.d("WelcomeActivity2", "login: " + e.getMessage());
            // Code 3 marks a failure before any request was sent, the same as the offline branches
            // of signup and recoverPsw.
            callback.onLoginFailed(3, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    @Override
    public void signup(JsonObject object, LoginCallback callback) {
        // When offline, no request is made and code 3 is reported straight away.
        if (InternetConnection.isOnline(ApplicationConfig.getContext())) {
            welcomeApiInterface.signup(object).enqueue(new Callback<ServerResponse<JsonArray>>() {
                @Override
                public void onResponse(Call<ServerResponse<JsonArray>> call, Response<ServerResponse<JsonArray>> response) {
                    SilentLogger.sendMsgOnTelegram("[Signup] Server code: " + response.code() + " and isSuccessful?" + response.isSuccessful());
                    if (response.isSuccessful()) {
                        // This branch has no body null check, so a successful response with an
                        // empty body throws inside onResponse.
                        LocalStorage2.setToken(new Gson().toJson(response.body().getData().get(0)));
                        LocalStorage2.setUser(new Gson().toJson(response.body().getData().get(1)));
                        callback.onLoginSuccess(new Gson().fromJson(response.body().getData().get(0), TokenBearer.class),
                                new Gson().fromJson(response.body().getData().get(1), User.class));
                    } else {
                        ServerResponse errorResponse = null;
                        try {
                            // An error while reading or parsing the error body leaves
                            // errorResponse null, so the message becomes "null".
                            errorResponse = new Gson().fromJson(response.errorBody().string(),
                                    new TypeToken<ServerResponse<JsonElement>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onLoginFailed(2, errorResponse != null ? errorResponse.getMessage() : "null");
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<JsonArray>> call, Throwable e) {
                    SilentLogger.sendMsgOnTelegram("[Signup] Server error: " + e.getMessage());
                    callback.onLoginFailed(2, e.getMessage());
                }
            });
        } else {
            callback.onLoginFailed(3, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    @Override
    public void recoverPsw(String email, BaseContract.BaseCallBack callback) {
        if (InternetConnection.isOnline(ApplicationConfig.getContext())) {
            welcomeApiInterface.recoverpsw(email).enqueue(new Callback<ServerResponse<JsonElement>>() {
                @Override
                public void onResponse(Call<ServerResponse<JsonElement>> call, Response<ServerResponse<JsonElement>> response) {
                    SilentLogger.sendMsgOnTelegram("[Restore] Server code: " + response.code() + " and isSuccessful?" + response.isSuccessful());
                    if (response.isSuccessful()) {
                        // Any successful status counts as success, and the body is not read.
                        callback.onSuccess();
                    } else {
                        ServerResponse errorResponse = null;
                        try {
                            // Parse errors are dropped without logging, which leaves errorResponse
                            // null and the message "null".
                            errorResponse = new Gson().fromJson(response.errorBody().string(),
                                    new TypeToken<ServerResponse<JsonElement>>() {
                                    }.getType());
                        } catch (Exception e) {
                        }
                        callback.onFailure(2, errorResponse != null ? errorResponse.getMessage() : "null");
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<JsonElement>> call, Throwable e) {
                    SilentLogger.sendMsgOnTelegram("[Restore] Server error: " + e.getMessage());
                    callback.onFailure(2, e.getMessage());
                }
            });
        } else {
            // The offline case is logged here, while the offline branch of signup only calls the
            // callback.
            SilentLogger.sendMsgOnTelegram("[Restore] Server error: No internet");
            callback.onFailure(3, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    private interface ApiEndPoints {

        /**
         * Sends the JsonObject built in login, with its username and password properties, as the
         * JSON body.
         */
        @POST("user/login")
        Call<ServerResponse<JsonArray>> login(@Body JsonObject object);

        @POST("user")
        Call<ServerResponse<JsonArray>> signup(@Body JsonObject object);

        @POST("user/recoverpsw")
        Call<ServerResponse<JsonElement>> recoverpsw(@Query("email") String email);
    }

}
