/*
 * Binds an AcquistatiManager to an Android Context and runs deleteDb and loadAcquistati on
 * AndroidAnnotations' BackgroundExecutor. Each override hands over a task and returns at once; the
 * worker then runs the superclass body, so any result comes back only through the callback. The
 * constructor runs init_, and rebind runs it again, so the inherited context fields are set before
 * any call.
 */
package me.pushapp.edises.managers.in;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Acquistati;

import org.androidannotations.api.BackgroundExecutor;

public final class AcquistatiManager_
    extends AcquistatiManager
{

    private Context context_;

    private AcquistatiManager_(Context context) {
        context_ = context;
        init_();
    }

    public static AcquistatiManager_ getInstance_(Context context) {
        return new AcquistatiManager_(context);
    }

    private void init_() {
        // Only an Activity is stored in context; for any other Context a warning is logged and
        // context is left as it was, while c is still assigned.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("AcquistatiManager_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        c = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void deleteDb(final int id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Any Throwable from the superclass goes to the default uncaught-exception
                    // handler instead of vanishing inside the task.
                    AcquistatiManager_.super.deleteDb(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadAcquistati(final BaseContract.ListCallback<Acquistati> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AcquistatiManager_.super.loadAcquistati(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
