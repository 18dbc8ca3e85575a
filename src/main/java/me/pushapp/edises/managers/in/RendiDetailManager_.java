/*
 * Binds a RendiDetailManager to an Android Context and runs loadRendimentoForArg and
 * loadRendimentoForTime on AndroidAnnotations' BackgroundExecutor. Both take the same book string
 * and callback, and both return before the superclass runs; Resoconto lists come only through the
 * callback. init_ assigns the context to c in the constructor and on rebind.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Resoconto;

import org.androidannotations.api.BackgroundExecutor;

public final class RendiDetailManager_
    extends RendiDetailManager
{

    private Context context_;

    private RendiDetailManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a fresh instance on every call.
     */
    public static RendiDetailManager_ getInstance_(Context context) {
        return new RendiDetailManager_(context);
    }

    private void init_() {
        c = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void loadRendimentoForArg(final String book, final BaseContract.ListCallback<Resoconto> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // book and callback are passed unchanged on the worker thread; a Throwable
                    // goes to the default uncaught-exception handler.
                    RendiDetailManager_.super.loadRendimentoForArg(book, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadRendimentoForTime(final String book, final BaseContract.ListCallback<Resoconto> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Same hand-off as loadRendimentoForArg; only the superclass method differs.
                    RendiDetailManager_.super.loadRendimentoForTime(book, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
