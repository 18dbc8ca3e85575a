/*
 * Asks the manager for the list of Area and for pages of Libro, and relays each answer to a weakly
 * held view. Areas arrive as a plain list, while books also carry hasMore so the view can tell
 * whether another page exists. Failures from either load reach the view's onError with the
 * manager's code and message.
 */
package me.pushapp.edises.presenters;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsercitazioniContract;
import me.pushapp.edises.models.Area;
import me.pushapp.edises.models.Libro;

public class VetrinaPresenter implements EsercitazioniContract.VetrinaArticle.Events {
    private WeakReference<EsercitazioniContract.VetrinaArticle.View> mView;
    private EsercitazioniContract.VetrinaArticle.Business manager;
    public VetrinaPresenter(EsercitazioniContract.VetrinaArticle.View view, EsercitazioniContract.VetrinaArticle.Business manager){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }

    @Override
    public void onLoadAreas() {
        // hasMore is ignored here, so the areas are treated as one complete list.
        manager.loadAreas(new BaseContract.ListCallback<Area>() {
            @Override
            public void onSuccess(List<Area> areas, boolean hasMore) {
                if(mView.get()!=null)
                    mView.get().onAreasLoaded(areas);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }

    /**
     * The argument is the page to load, starting at 1.
     */
    @Override
    public void onLoadBooks(Integer page) {
        // Each call requests a single page, and hasMore is passed on with the books so the caller
        // can decide whether to request the next one.
        manager.loadBooks(page, new BaseContract.ListCallback<Libro>() {
            @Override
            public void onSuccess(List<Libro> libri, boolean hasMore) {
                if(mView.get()!=null)
                    mView.get().onBooksLoaded(libri, hasMore);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode,message);
            }
        });
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void filterArea(Area area, int idArea) {
    }
}
