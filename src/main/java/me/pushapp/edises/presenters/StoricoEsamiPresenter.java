/*
 * Fetches one page of past Esame records from the manager and passes them, or the error code and
 * message, to the view if it can still be reached. The hasMore flag is not forwarded, so the view
 * sees only the list.
 */
package me.pushapp.edises.presenters;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsamiContract;
import me.pushapp.edises.models.Esame;

/**
 * Takes the manager first and the view second, as its caller passes them.
 */
public class StoricoEsamiPresenter implements EsamiContract.StoricoEvents {
    private WeakReference<EsamiContract.StoricoView> mView;
    private EsamiContract.StoricoBusiness manager;
    public StoricoEsamiPresenter(EsamiContract.StoricoBusiness manager, EsamiContract.StoricoView view){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }

    @Override
    public void loadPastEsami(int page) {
        // The page number goes to the manager unchanged, and the callback may run after the view
        // is gone, so each answer checks the reference first.
        manager.getStoricoEsami(page, new BaseContract.ListCallback<Esame>() {
            @Override
            public void onSuccess(List<Esame> esami, boolean hasMore) {
                if(mView.get()!=null)
                    mView.get().onStoricoLoaded(esami);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }
}
