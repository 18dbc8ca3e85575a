/*
 * Backs the purchased-books screen. The book list is requested from the manager and returned
 * through a callback to the view. A download is handed to DownloaderManager_ as a START_DOWNLOAD
 * intent that carries the book id and title. A deletion passes the book id to the manager. The
 * view is held weakly, so a result that arrives after the screen is gone is dropped.
 */
package me.pushapp.edises.presenters;

import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.AcquistatiContract;
import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.managers.DownloaderManager_;
import me.pushapp.edises.models.Acquistati;

public class AcquistatiPresenter implements AcquistatiContract.Events { //Gestione dell'evento
    /**
     * Static, so the 1 written by startDownload is shared by every instance; the isDownloading()
     * method below asks the manager and does not read this field.
     */
    public static int isDownloading=0;
    private WeakReference<AcquistatiContract.View> mView;
    private AcquistatiContract.Business manager;
    public AcquistatiPresenter(AcquistatiContract.View view, AcquistatiContract.Business manager){
        mView=new WeakReference<>(view);
        this.manager=manager;
    }
    @Override
    public void startDownload(Acquistati libro){
        isDownloading=1;
        // Reads the context from the view, so the view must still be alive when this is called.
        DownloaderManager_.intent(mView.get().getContext()).action("START_DOWNLOAD").extra("id",libro.getId()).extra("name",libro.getTitle()).start();
    }
    @Override
    public void onLoadAcquistati(){
        manager.loadAcquistati(new BaseContract.ListCallback<Acquistati>() {
            @Override
            public void onSuccess(List<Acquistati> acquistati, boolean hasMore) {
                // A collected view or a null list skips the update; an empty list is still
                // delivered, and hasMore is ignored.
                if(mView.get()!=null && acquistati!=null)
                    mView.get().onAcquistatiLoaded(acquistati);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(mView.get()!=null)
                    mView.get().onError(errorCode, message);
            }
        });
    }
    @Override
    public boolean isDownloading(){
        return manager.isDownloading();
    }
    @Override
    public void deleteDB(Acquistati libro){
        // intValue() keeps only the low 32 bits of the Long id.
        manager.deleteDb(libro.getId().intValue());
    }
}
