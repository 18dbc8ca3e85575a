/*
 * Declares the profile screen's interfaces. They load user data, edit name and matricola, change
 * the password, and log out.
 */
package me.pushapp.edises.contracts;

import com.google.gson.JsonObject;

import me.pushapp.edises.models.User;

public class ProfiloContract {
    public interface View extends BaseContract.View {
        void onDataLoaded(User user);

        void onPasswordChange();
    }

    public interface Events {
        void changeData(String matricola, String name, String lastname);

        void changePassword(String oldPsw, String newPsw);

        void loadData();

        void logoutUser();
    }

    public interface Business {
        /**
         * The old and new passwords reach Business wrapped in a JsonObject that the implementer of
         * Events builds.
         */
        void changePsw(JsonObject jsonObject, BaseContract.BaseCallBack callBack);

        void editUser(User user, BaseContract.BaseCallBack callBack);

        /**
         * Returns the User synchronously, with no callback.
         */
        User getUserInfo();

        void logout();
    }
}
