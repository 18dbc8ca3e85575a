/*
 * Runs the exam flow. A token is exchanged for an Esame, which is stored locally before the view
 * is told. A code starts the exam and returns its questions to the view. The stored exam can be
 * read back or removed, and callbacks reach the view through a weak reference.
 */
package me.pushapp.edises.presenters;

import android.util.Log;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsamiContract;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.models.Questions;

public class EsamiPresenter implements EsamiContract.Events, Serializable {
    private WeakReference<EsamiContract.NuovoView> mView;
    private EsamiContract.Business manager;
    private String exm;
    public EsamiPresenter(EsamiContract.NuovoView view,EsamiContract.Business manager){
        this.mView =new WeakReference<>(view);
        this.manager=manager;
    }

    private EsamiContract.NuovoView getView(){return mView.get();}


    /**
     * Metodo richiamato dalla vista che avvisa il presenter di voler iniziare un esame
     */
    @Override
    public void startExam(String code){
        Log.d("DEB", "ciao1");
        manager.startingExam(code, new BaseContract.ListCallback<Questions>() {
            @Override
            public void onSuccess(List<Questions> questions, boolean hasMore) {
                getView().onExamStarted(questions);

            }

            @Override
            public void onFailure(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }

    @Override
    public void changeExam(){
        // Removes the stored exam through the manager; the view is not notified.
        manager.deleteExam();
    }

    public String getExm(){
        // Reads the stored exam on every call; if none is stored it returns null before asking for
        // a code.
        if(manager.getExam() == null)
            return null;
        return manager.getExam().getCod();
    }

    public void setExm(String s){
        exm=s;
    }

    @Override
    public void getExamToken(String token){
        manager.getExamFromToken(token, new BaseContract.SingleCallback<Esame>() {
            @Override
            public void onSuccess(Esame esame) {
                // The exam is stored first, so that getExm and loadLocalExam already return it
                // when the view reacts to onTokenAccepted.
                manager.acceptingExam(esame);
                getView().onTokenAccepted(esame);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }
    @Override
    public Esame loadLocalExam(){
        return manager.getExam();
    }
}
