/*
 * Loads notifications page by page and asks the manager to delete one. Loaded lists and errors go
 * to a weakly held view; results that arrive after the view has been collected are dropped.
 */
package me.pushapp.edises.presenters;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.NotificheContract;
import me.pushapp.edises.models.Notifica;

public class NotifichePresenter implements NotificheContract.Events {
    private WeakReference<NotificheContract.View> mView;
    private NotificheContract.Business manager;
    public NotifichePresenter(NotificheContract.View view, NotificheContract.Business manager){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }

    @Override
    public void loadNotifiche(int page) {
        // Only the list reaches the view; hasMore is not passed on, so a further page is loaded
        // only if loadNotifiche is called again with another page.
        manager.loadNotifiche(page, new BaseContract.ListCallback<Notifica>() {
            @Override
            public void onSuccess(List<Notifica> notifiche, boolean hasMore) {
                if(mView.get()!=null)
                    mView.get().onLoadNotifs(notifiche);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }

    /**
     * Only the notification's id is sent, and the one-way callback carries no success or failure
     * to report.
     */
    @Override
    public void removeNotification(Notifica notifica) {
        // The view has already removed the row, so nothing is left to do when the server confirms.
        manager.removeNotifica(notifica.getId(), new BaseContract.BaseOneWayCallback() {
            @Override
            public void onDone() {
            }
        });
    }
}
