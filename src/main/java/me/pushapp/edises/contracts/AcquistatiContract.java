/*
 * Declares the view, event and business interfaces for the Acquistati screen. Events start
 * loading, a download or a local DB deletion, the business layer returns the list through a
 * ListCallback, and the view receives it in onAcquistatiLoaded.
 */
package me.pushapp.edises.contracts;

import android.content.Context;

import java.util.List;

import me.pushapp.edises.models.Acquistati;

public class AcquistatiContract {
    public interface View extends BaseContract.View{
        Context getContext();
        void onAcquistatiLoaded(List<Acquistati> acquistatis);
    }

    public interface Events{
        void onLoadAcquistati();
        void startDownload(Acquistati acquistati);
        void deleteDB(Acquistati acquistati);
        boolean isDownloading();
    }

    public interface Business{
        void loadAcquistati(BaseContract.ListCallback<Acquistati> callback);
        void deleteDb(int id);
        boolean isDownloading();
    }
}
