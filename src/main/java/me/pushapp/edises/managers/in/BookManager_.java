/*
 * Binds a BookManager to an Android Context and runs getDemoQuest and signLibro on
 * AndroidAnnotations' BackgroundExecutor, so each call returns at once and the answer arrives only
 * through its callback. init_ assigns the context to c in the constructor and again on rebind, so
 * a rebound instance works against the new context.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.DB.Domanda;

import org.androidannotations.api.BackgroundExecutor;

public final class BookManager_
    extends BookManager
{

    private Context context_;

    private BookManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a new instance on every call; nothing is cached between calls.
     */
    public static BookManager_ getInstance_(Context context) {
        return new BookManager_(context);
    }

    private void init_() {
        c = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getDemoQuest(final Libro book, final BaseContract.ListCallback<Domanda> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // book and callback are captured as finals and passed unchanged on the worker
                    // thread; a Throwable goes to the default uncaught-exception handler.
                    BookManager_.super.getDemoQuest(book, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void signLibro(final String code, final String deviceId, final BaseContract.SingleCallback<Libro> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BookManager_.super.signLibro(code, deviceId, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
