/*
 * Declares the exam flow's interfaces. A token resolves to an Esame, and the Esame can be
 * accepted, stored, read back or deleted through Business. Starting an exam by code yields the
 * Questions list that NuovoView shows. Separate Storico interfaces page through past exams.
 */
package me.pushapp.edises.contracts;

import java.util.List;

import me.pushapp.edises.models.Esame;
import me.pushapp.edises.models.Questions;

public class EsamiContract {
    public interface View extends BaseContract.View{

    }

    public interface Events{
        /**
         * Unlike the other events, this one returns its result synchronously instead of notifying
         * a view.
         */
        Esame loadLocalExam();
        void getExamToken(String token);
        void startExam(String token);

        void changeExam();
    }

    public interface Business{
        void getExamFromToken(String token, BaseContract.SingleCallback<Esame> callback);

        void startingExam(String code, BaseContract.ListCallback<Questions> callback);

        Esame getExam();

        void acceptingExam(Esame esame);

        void deleteExam();
    }

    public interface NuovoView extends BaseContract.View {
        void onTokenAccepted(Esame esame);

        void onExamStarted(List<Questions> questions);
    }

    public interface StoricoEvents{
        /**
         * The page number is passed straight through to StoricoBusiness.getStoricoEsami.
         */
        void loadPastEsami(int page);
    }

    public interface StoricoView extends BaseContract.View{
        void onStoricoLoaded(List<Esame> esami);
    }

    public interface StoricoBusiness{
        void getStoricoEsami(int page, BaseContract.ListCallback<Esame> callback);
    }
}
