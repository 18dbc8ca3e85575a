/*
 * Binds a NotificheManager to an Android Context and runs loadNotifiche and removeNotifica on
 * AndroidAnnotations' BackgroundExecutor. Each override returns at once and the superclass call
 * runs later on a worker thread, reporting through the callback it is given. init_ assigns the
 * context to c in the constructor and on rebind.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Notifica;

import org.androidannotations.api.BackgroundExecutor;

public final class NotificheManager_
    extends NotificheManager
{

    private Context context_;

    private NotificheManager_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificheManager_ getInstance_(Context context) {
        return new NotificheManager_(context);
    }

    private void init_() {
        c = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void loadNotifiche(final int page, final BaseContract.ListCallback<Notifica> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // page is an int captured by value when the task is created.
                    NotificheManager_.super.loadNotifiche(page, callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void removeNotifica(final int nID, final BaseContract.BaseOneWayCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // A Throwable goes to the default uncaught-exception handler; this wrapper
                    // never calls callback itself.
                    NotificheManager_.super.removeNotifica(nID, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
