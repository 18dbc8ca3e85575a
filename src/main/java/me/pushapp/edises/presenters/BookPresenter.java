/*
 * Handles the demo request from the book screen. The manager fetches demo questions as Domanda
 * objects, and EsecuzionePresenter.getQuestionsOnline splits each one into text and image pieces.
 * The view then starts the demo with the result. The view is held both by a strong field and by a
 * weak reference.
 */
package me.pushapp.edises.presenters;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.BookContract;
import me.pushapp.edises.models.DB.Domanda;
import me.pushapp.edises.models.Libro;

public class BookPresenter implements BookContract.Events {
    /**
     * Strong reference, read by the success callback in onDemoClick.
     */
    private BookContract.View view;
    private WeakReference<BookContract.View> mView;
    private BookContract.Business mManager;

    public BookPresenter(BookContract.View view, BookContract.Business manager){
        mView = new WeakReference<>(view);
        mManager = manager;
        this.view = view;
    }
    @Nullable
    private BookContract.View getView(){
        return mView.get();
    }

    @Override
    public void onDemoClick(Libro libro){
        mManager.getDemoQuest(libro, new BaseContract.ListCallback<Domanda>() {
            @Override public void onSuccess(List<Domanda> domande, boolean hasMore) {
                // The conversion reads answers 0 to 4, so every Domanda must carry at least five
                // answers.
                view.onDemoStart(EsecuzionePresenter.getQuestionsOnline(domande));
            }

            @Override public void onFailure(int errorCode, String message) {
                if(getView() != null){
                    getView().onError(errorCode, message);
                }
            }
        });
    }

    @Override
    public void onAcquistaClick(Libro libro){

    }


}
