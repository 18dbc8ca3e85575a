/*
 * Declares the login, signup and password-recovery interfaces. Its View does not extend
 * BaseContract.View and gets each result as an error code and body. Successful login or signup
 * returns both a TokenBearer and a User through LoginCallback.
 */
package me.pushapp.edises.contracts;

import com.google.gson.JsonObject;

import me.pushapp.edises.models.TokenBearer;
import me.pushapp.edises.models.User;

public class WelcomeContract {
    public interface View {
        void onLoginResponse(int errorCode, String errorBody);
        void onSignupResponse(int errorCode, String errorBody);
        void onRecoverPswResponse(int errorCode, String errorBody);
    }

    public interface Events {
        void onLogin(String email, String password);
        void onSignup(String email, String accessCode);
        void onRecoverPsw(String email);
        void onDestroy();
    }

    public interface Business {
        void login(String email, String password, LoginCallback callback);
        /**
         * Events.onSignup takes an email and an access code, while this takes a JsonObject, so the
         * event side builds the parameters.
         */
        void signup(JsonObject params, LoginCallback callback);
        void recoverPsw(String email, BaseContract.BaseCallBack callBack);

        interface LoginCallback {
            void onLoginSuccess(TokenBearer token, User user);
            void onLoginFailed(int code, String error);
        }
    }
}
