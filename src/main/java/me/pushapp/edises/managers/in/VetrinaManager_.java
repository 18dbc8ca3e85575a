/*
 * Binds a VetrinaManager to an Android Context and runs loadAreas, loadBooks and searchBooks on
 * AndroidAnnotations' BackgroundExecutor. Each override returns to the caller at once; the
 * superclass body runs later on a worker thread and reports through its callback. init_ assigns
 * the context to c and then calls setup(), both in the constructor and on rebind.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Area;
import me.pushapp.edises.models.Libro;

import org.androidannotations.api.BackgroundExecutor;

public final class VetrinaManager_
    extends VetrinaManager
{

    private Context context_;

    private VetrinaManager_(Context context) {
        context_ = context;
        init_();
    }

    public static VetrinaManager_ getInstance_(Context context) {
        return new VetrinaManager_(context);
    }

    private void init_() {
        c = context_;
        // setup() follows the assignment of c; swapping the two would run it against the previous
        // context.
        setup();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void loadAreas(final BaseContract.ListCallback<Area> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VetrinaManager_.super.loadAreas(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadBooks(final Integer page, final BaseContract.ListCallback<Libro> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // page is a boxed Integer, passed on as given, null included.
                    VetrinaManager_.super.loadBooks(page, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void searchBooks(final int page, final Area area, final String query, final BaseContract.ListCallback<Libro> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // page, area and query reach the superclass in that order; a Throwable goes to
                    // the default uncaught-exception handler.
                    VetrinaManager_.super.searchBooks(page, area, query, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
