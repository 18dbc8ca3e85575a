/*
 * Binds an EsercitazioniManager to an Android Context and runs useCoupon and searchBook on
 * AndroidAnnotations' BackgroundExecutor, each call returning at once while the superclass body
 * runs on a worker thread. init_ assigns the context to c in the constructor and again on rebind.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.models.Libro;

import org.androidannotations.api.BackgroundExecutor;

public final class EsercitazioniManager_
    extends EsercitazioniManager
{

    private Context context_;

    private EsercitazioniManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a new instance on every call.
     */
    public static EsercitazioniManager_ getInstance_(Context context) {
        return new EsercitazioniManager_(context);
    }

    private void init_() {
        c = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void useCoupon(final String code, final BaseContract.BaseCallBack callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Nothing is returned here; code and callBack reach the superclass unchanged,
                    // and any Throwable goes to the default uncaught-exception handler.
                    EsercitazioniManager_.super.useCoupon(code, callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void searchBook(final String query, final Integer idArea, final Integer page, final BaseContract.ListCallback<Libro> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // idArea and page are boxed Integers and are passed on as given, null
                    // included.
                    EsercitazioniManager_.super.searchBook(query, idArea, page, callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
