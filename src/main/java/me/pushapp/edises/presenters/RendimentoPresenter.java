/*
 * Loads the Libro list through the manager and hands the list, or the error code and message, to
 * the view. The view is held only weakly, so a view that has been collected gets no answer. The
 * hasMore flag from the callback is dropped.
 */
package me.pushapp.edises.presenters;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.RendimentoContract;
import me.pushapp.edises.models.Libro;

public class RendimentoPresenter implements RendimentoContract.Events {
    /**
     * Weak so that a pending load does not keep a closed screen in memory.
     */
    private WeakReference<RendimentoContract.View> mView;
    private RendimentoContract.Business manager;
    public RendimentoPresenter(RendimentoContract.View view, RendimentoContract.Business manager){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }

    @Override
    public void onLoadLibri() {
        manager.loadLibri(new BaseContract.ListCallback<Libro>() {
            @Override
            public void onSuccess(List<Libro> libri, boolean hasMore) {
                if(mView.get()!=null)
                    mView.get().onRendiLoaded(libri);
            }

            // The codes go through unchanged: the view shows code 0 in a dialog.
            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }
}
