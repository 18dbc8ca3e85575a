/*
 * Asks the manager for two lists for one book id, through loadRendimentoForArg and
 * loadRendimentoForTime. Each list goes to its own view method, but both failures share onError,
 * so the error alone does not tell the view which load failed.
 */
package me.pushapp.edises.presenters;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.RendDetailContract;
import me.pushapp.edises.models.Resoconto;

public class RendiDetailPresenter implements RendDetailContract.Events {
    private WeakReference<RendDetailContract.View> mView;
    private RendDetailContract.Business manager;
    public RendiDetailPresenter(RendDetailContract.View view, RendDetailContract.Business manager){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }

    @Override
    public void onLoadArgs(String idLibro) {
        // hasMore is ignored and no page is passed, so each call shows just the one list the
        // manager returns.
        manager.loadRendimentoForArg(idLibro, new BaseContract.ListCallback<Resoconto>() {
            @Override
            public void onSuccess(List<Resoconto> resoconti, boolean hasMore) {
                if(mView.get()!=null)
                    mView.get().onArgsLoaded(resoconti);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }

    @Override
    public void onLoadTime(String idLibro) {
        // Same flow as onLoadArgs, except the result goes to onTimeLoaded.
        manager.loadRendimentoForTime(idLibro, new BaseContract.ListCallback<Resoconto>() {
            @Override
            public void onSuccess(List<Resoconto> resoconti, boolean hasMore) {
                if(mView.get()!=null)
                    mView.get().onTimeLoaded(resoconti);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }
}
