/*
 * Drives the course search screen. A query looks up matching universities, and a university plus
 * search text looks up courses. The user's saved courses can be loaded, added by id or deleted.
 * Each request goes to the manager with a list callback. On success the callback hands the list to
 * the view; on failure it passes the code and message to onError. The view is held weakly and is
 * read through getView() only when a callback runs.
 */
package me.pushapp.edises.presenters;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.CorsiContract;
import me.pushapp.edises.models.Corso;

public class CorsiPresenter implements CorsiContract.Events {
    private WeakReference<CorsiContract.View> mView;
    private CorsiContract.Business manager;
    public CorsiPresenter(CorsiContract.View view, CorsiContract.Business manager){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }
    /**
     * Returns null once the view has been collected.
     */
    public CorsiContract.View getView(){return this.mView.get();}

    @Override
    public void searchUni(String query) {
        manager.loadUni(query, new BaseContract.ListCallback<String>() {
            @Override
            public void onSuccess(List<String> unis, boolean hasMore) {
                getView().onUniInsered(unis);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }

    @Override
    public void searchDoc(String university,String find) {
        manager.loadCorsi(university, find, new BaseContract.ListCallback<Corso>() {
            @Override
            public void onSuccess(List<Corso> corsi, boolean hasMore) {
                getView().onDocInsered(corsi);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }

    @Override
    public void loadDocenti() {
        manager.getDocenti(new BaseContract.ListCallback<Corso>() {
            @Override
            public void onSuccess(List<Corso> corsi, boolean hasMore) {
                getView().onDocentiLoaded(corsi);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }

    @Override
    public void addDocente(int id) {
        manager.postDocente(id, new BaseContract.ListCallback<Corso>() {
            @Override
            public void onSuccess(List<Corso> corsi, boolean hasMore) {
                // The add request's response list goes to the same onDocentiLoaded that
                // loadDocenti uses, so the view is refreshed from this response without a separate
                // reload.
                getView().onDocentiLoaded(corsi);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }

    @Override
    public void deleteDocente(Long id) {
        // Has no callback, so the view is never told whether the deletion worked.
        manager.deleteCorso(id);
    }
}
