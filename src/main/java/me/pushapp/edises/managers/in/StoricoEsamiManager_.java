/*
 * Binds a StoricoEsamiManager to an Android Context and runs getStoricoEsami on
 * AndroidAnnotations' BackgroundExecutor, returning at once while the superclass call for the
 * given page runs on a worker thread. init_ assigns the context to c, then calls setup(), on
 * construction and on every rebind.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Esame;

import org.androidannotations.api.BackgroundExecutor;

public final class StoricoEsamiManager_
    extends StoricoEsamiManager
{

    private Context context_;

    private StoricoEsamiManager_(Context context) {
        context_ = context;
        init_();
    }

    public static StoricoEsamiManager_ getInstance_(Context context) {
        return new StoricoEsamiManager_(context);
    }

    private void init_() {
        c = context_;
        // Runs after c is set, so setup() sees the current context.
        setup();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getStoricoEsami(final int page, final BaseContract.ListCallback<Esame> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // page is captured by value; a Throwable goes to the default
                    // uncaught-exception handler.
                    StoricoEsamiManager_.super.getStoricoEsami(page, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
