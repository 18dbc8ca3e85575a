/*
 * Binds an EsamiManager to an Android Context and runs getExamFromToken and startingExam on
 * AndroidAnnotations' BackgroundExecutor, so callers get results only through their callbacks.
 * init_ assigns the context to c and then calls setup(), in both the constructor and rebind.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.models.Questions;

import org.androidannotations.api.BackgroundExecutor;

public final class EsamiManager_
    extends EsamiManager
{

    private Context context_;

    private EsamiManager_(Context context) {
        context_ = context;
        init_();
    }

    public static EsamiManager_ getInstance_(Context context) {
        return new EsamiManager_(context);
    }

    private void init_() {
        // c is set first so that setup() runs against the current context; each rebind runs
        // setup() again.
        c = context_;
        setup();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getExamFromToken(final String code, final BaseContract.SingleCallback<Esame> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // code and callBack go to the superclass unchanged on the worker thread; any
                    // Throwable reaches the default uncaught-exception handler.
                    EsamiManager_.super.getExamFromToken(code, callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void startingExam(final String code, final BaseContract.ListCallback<Questions> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Returns before the superclass call starts; the Questions list comes only
                    // through callBack.
                    EsamiManager_.super.startingExam(code, callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
