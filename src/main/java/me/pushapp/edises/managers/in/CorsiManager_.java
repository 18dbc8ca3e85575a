/*
 * Binds a CorsiManager to an Android Context and moves each of its six overridden calls onto
 * AndroidAnnotations' BackgroundExecutor. Every override wraps the superclass method in a task
 * with no delay, returns to the caller at once, and leaves any result to the callback the
 * superclass receives; deleteCorso has no callback parameter. Failures inside a task are handed to
 * the thread's default uncaught-exception handler. The constructor and rebind both run init_, so c
 * holds the latest context before any call.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Corso;

import org.androidannotations.api.BackgroundExecutor;

public final class CorsiManager_
    extends CorsiManager
{

    private Context context_;

    private CorsiManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a fresh instance on every call.
     */
    public static CorsiManager_ getInstance_(Context context) {
        return new CorsiManager_(context);
    }

    private void init_() {
        c = context_;
    }

    /**
     * Re-runs init_ so c follows the new context for later calls.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getClassi(final BaseContract.ListCallback<Corso> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // callBack reaches the superclass unchanged on the worker thread, where
                    // getClassi does its work.
                    CorsiManager_.super.getClassi(callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadUni(final String toSearch, final BaseContract.ListCallback<String> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // toSearch and callBack are final captures, passed on as given, null included.
                    CorsiManager_.super.loadUni(toSearch, callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadCorsi(final String uni, final String course, final BaseContract.ListCallback<Corso> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // uni and course are passed in the same order the caller gave them.
                    CorsiManager_.super.loadCorsi(uni, course, callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postDocente(final int id, final BaseContract.ListCallback<Corso> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // id is an int captured by value when the task is built, so the caller cannot
                    // change it afterwards.
                    CorsiManager_.super.postDocente(id, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getDocenti(final BaseContract.ListCallback<Corso> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Same hand-off as the other overrides: failures reach the default
                    // uncaught-exception handler.
                    CorsiManager_.super.getDocenti(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void deleteCorso(final Long id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The boxed id, null or not, goes to the superclass as given.
                    CorsiManager_.super.deleteCorso(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
