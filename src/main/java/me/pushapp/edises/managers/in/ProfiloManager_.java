/*
 * Extends ProfiloManager so that changePsw and editUser run the parent implementation on a
 * BackgroundExecutor task instead of on the caller's thread. getInstance_ builds a new object on
 * every call. Both the constructor and rebind copy the given Context into the inherited field c
 * through init_.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import com.google.gson.JsonObject;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.User;

import org.androidannotations.api.BackgroundExecutor;

public final class ProfiloManager_
    extends ProfiloManager
{

    private Context context_;

    private ProfiloManager_(Context context) {
        context_ = context;
        init_();
    }

    public static ProfiloManager_ getInstance_(Context context) {
        return new ProfiloManager_(context);
    }

    private void init_() {
        c = context_;
    }

    /**
     * Replaces the Context of an existing instance, and later calls into the parent code see the
     * new one through c.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void changePsw(final JsonObject passwords, final BaseContract.BaseCallBack callBack) {
        // Returns at once with no delay queued; the parent method reaches callBack later, from the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfiloManager_.super.changePsw(passwords, callBack);
                } catch (Throwable e) {
                    // Any Throwable, including an Error, goes to the default uncaught exception
                    // handler instead of ending quietly inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void editUser(final User user, final BaseContract.BaseCallBack callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfiloManager_.super.editUser(user, callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
