/*
 * Turns login, sign-up and password recovery into manager calls and reports each outcome to the
 * view as a code and message pair. All three follow the same path: the manager runs the request, a
 * callback maps success or failure to one of the view's response methods, and the weakly held view
 * is checked before every call. onDestroy drops the view, so answers that arrive later are
 * discarded.
 */
package me.pushapp.edises.presenters;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.WelcomeContract;
import me.pushapp.edises.models.TokenBearer;
import me.pushapp.edises.models.User;

/**
 * Answers the view with code 0 on success, otherwise with the manager's code and message. The
 * manager has already stored the token and the user when a login or sign-up succeeds.
 */
public class WelcomePresenter implements WelcomeContract.Events {
    private WeakReference<WelcomeContract.View> mView;
    private WelcomeContract.Business mManager;

    public WelcomePresenter(WelcomeContract.View view, WelcomeContract.Business manager){
        mView = new WeakReference<>(view);
        mManager = manager;
    }

    /**
     * Null once the view has been collected or onDestroy has cleared the reference.
     */
    @Nullable
    private WelcomeContract.View getView(){
        return mView.get();
    }

    @Override
    public void onLogin(String email, String password) {
        mManager.login(email, password, new WelcomeContract.Business.LoginCallback() {
            // The token and user are not used here; only the success code reaches the view.
            @Override public void onLoginSuccess(TokenBearer token, User user) {
                if (getView() != null) getView().onLoginResponse(0, null);
            }

            @Override public void onLoginFailed(int code, String error) {
                if (getView() != null) getView().onLoginResponse(code, error);
            }
        });
    }

    @Override
    public void onSignup(String email, String accessCode) {
        // The sign-up fields go to the manager as a JsonObject with the keys email and accessCode.
        JsonObject params = new JsonObject();
        params.addProperty("email", email);
        params.addProperty("accessCode", accessCode);
        // Sign-up reuses the login callback, so its failures arrive through onLoginFailed.
        mManager.signup(params, new WelcomeContract.Business.LoginCallback() {
            @Override public void onLoginSuccess(TokenBearer token, User user) {
                if (getView() != null) getView().onSignupResponse(0, null);
            }

            @Override public void onLoginFailed(int code, String error) {
                if (getView() != null) getView().onSignupResponse(code, error);
            }
        });
    }

    @Override
    public void onRecoverPsw(String email) {
        mManager.recoverPsw(email, new BaseContract.BaseCallBack() {
            @Override public void onSuccess() {
                if (getView() != null) getView().onRecoverPswResponse(0, null);
            }

            @Override public void onFailure(int code, String message) {
                if (getView() != null) getView().onRecoverPswResponse(code, message);
            }
        });
    }

    @Override
    public void onDestroy() {
        mView.clear();
    }
}
