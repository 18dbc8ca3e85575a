/*
 * Connects the profile screen to the manager: it shows the stored user, sends edited profile
 * fields and password changes, and logs out. Each answer goes to a weakly held view and is dropped
 * once the view is gone; logout reports nothing back.
 */
package me.pushapp.edises.presenters;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.ProfiloContract;
import me.pushapp.edises.models.User;

public class ProfiloPresenter implements ProfiloContract.Events {
    private WeakReference<ProfiloContract.View> mView;
    private ProfiloContract.Business manager;
    public ProfiloPresenter(ProfiloContract.View view, ProfiloContract.Business manager){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }

    @Override
    public void loadData() {
        // getUserInfo returns at once, so the data reaches the view without a callback.
        if(mView.get()!=null)
            mView.get().onDataLoaded(manager.getUserInfo());
    }

    /**
     * Edits the stored user; the manager saves it locally once the server accepts it.
     */
    @Override
    public void changeData(String matricola, String name, String lastname) {
        // The three fields are changed on this object before the server answers, and on success
        // this same object is shown.
        final User user = manager.getUserInfo();
        user.setMatricola(matricola);
        user.setName(name);
        user.setLastname(lastname);
        manager.editUser(user, new BaseContract.BaseCallBack() {
            @Override
            public void onSuccess() {
                if(mView.get()!=null)
                    mView.get().onDataLoaded(user);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }

    @Override
    public void changePassword(String oldPsw, String newPsw) {
        // The manager receives one JSON object with the keys oldPassword and newPassword, each
        // holding the text as given.
        JsonObject passwords = new JsonObject();
        passwords.addProperty("oldPassword", oldPsw);
        passwords.addProperty("newPassword", newPsw);
        manager.changePsw(passwords, new BaseContract.BaseCallBack() {
            @Override
            public void onSuccess() {
                if(mView.get()!=null)
                    mView.get().onPasswordChange();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }

    @Override
    public void logoutUser() {
        manager.logout();
    }
}
