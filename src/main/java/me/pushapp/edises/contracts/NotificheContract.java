/*
 * Declares the notification list's interfaces: paged loading through a ListCallback, and removal
 * by id.
 */
package me.pushapp.edises.contracts;

import java.util.List;

import me.pushapp.edises.models.Notifica;

public class NotificheContract {
    public interface View extends BaseContract.View{
        void onLoadNotifs(List<Notifica> notificas);
    }

    public interface Events{
        void loadNotifiche(int page);
        void removeNotification(Notifica notifica);
    }

    public interface Business{
        void loadNotifiche(int page, BaseContract.ListCallback<Notifica> callback);
        /**
         * Removal uses the one-way callback, so no failure code reaches the caller.
         */
        void removeNotifica(int id, BaseContract.BaseOneWayCallback callback);
    }
}
