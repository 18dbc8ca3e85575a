/*
 * Binds a RendimentoManager to an Android Context and runs loadLibri on AndroidAnnotations'
 * BackgroundExecutor, so the call returns at once and the Libro list arrives only through the
 * callback. init_ assigns the context to c in the constructor and on rebind.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Libro;

import org.androidannotations.api.BackgroundExecutor;

public final class RendimentoManager_
    extends RendimentoManager
{

    private Context context_;

    private RendimentoManager_(Context context) {
        context_ = context;
        init_();
    }

    public static RendimentoManager_ getInstance_(Context context) {
        return new RendimentoManager_(context);
    }

    private void init_() {
        c = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void loadLibri(final BaseContract.ListCallback<Libro> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Any Throwable is sent to the default uncaught-exception handler rather than
                    // lost in the task.
                    RendimentoManager_.super.loadLibri(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
