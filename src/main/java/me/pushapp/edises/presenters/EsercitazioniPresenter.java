/*
 * Passes book search and coupon events from the view to the business manager and hands each answer
 * back to the view. The view is held through a WeakReference so the presenter does not keep it
 * alive; a result that arrives after the view has been collected is dropped.
 */
package me.pushapp.edises.presenters;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsercitazioniContract;
import me.pushapp.edises.models.Libro;

public class EsercitazioniPresenter implements EsercitazioniContract.Events {
    private WeakReference<EsercitazioniContract.View> mView;
    private EsercitazioniContract.Business manager;
    public EsercitazioniPresenter(EsercitazioniContract.View view, EsercitazioniContract.Business manager){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }

    @Override
    public void onSearch(String query, int page, Integer idArea) {
        // The argument order differs here: searchBook takes idArea before page. idArea may be
        // null, and the callback's hasMore is not passed on to the view.
        manager.searchBook(query, idArea, page, new BaseContract.ListCallback<Libro>() {
            @Override
            public void onSuccess(List<Libro> libri, boolean hasMore) {
                if(mView.get()!=null)
                    mView.get().onSearchResult(libri);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }

    /**
     * The view reads code 1 as success. The manager rejects with code 1 too, so a rejection is
     * passed on as 0 with the server's message.
     */
    @Override
    public void onInsertCoupon(String couponCode) {
        manager.useCoupon(couponCode, new BaseContract.BaseCallBack() {
            @Override
            public void onSuccess() {
                if(mView.get()!=null)
                    mView.get().onCouponAnswer(1, "");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onCouponAnswer(errorCode == 1 ? 0 : errorCode, message);
            }
        });
    }

    /**
     * Has nothing to release, since each callback already checks the weak view before using it.
     */
    @Override
    public void onDestroy() {
    }
}
