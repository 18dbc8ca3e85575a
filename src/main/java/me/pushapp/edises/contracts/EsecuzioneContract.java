/*
 * Declares the interfaces for submitting answers, either as an exam identified by a code or as an
 * exercise tied to a book id. Events take the question ids and answers as two lists, and Business
 * forwards them with a BaseCallBack.
 */
package me.pushapp.edises.contracts;

import java.util.ArrayList;
import java.util.List;

import me.pushapp.edises.presenters.EsecuzionePresenter;

public class EsecuzioneContract {
    public interface View extends BaseContract.View{
        void onExamSended();
        void onExerciseSended();
    }

    public interface Events{
        /**
         * The success and error callbacks are types declared in EsecuzionePresenter, so this
         * contract depends on that class.
         */
        void finishEsame(String codice, ArrayList<Long> id, ArrayList<Integer> risposte, EsecuzionePresenter.onFinishCorrect onFinishCorrect, EsecuzionePresenter.onFinishError onFinishError);
        void finishExercise(ArrayList<Long> id, ArrayList<Integer> risposte, String idLibro, EsecuzionePresenter.onFinishCorrect onFinishCorrect, EsecuzionePresenter.onFinishError onFinishError);
    }

    public interface Business{
        void postExercise(String idLibro, List<Long> questions, List<Integer> answers, BaseContract.BaseCallBack callBack);

        void putExam(String code, List<Long> questions, List<Integer> answers, BaseContract.BaseCallBack callBack);
    }
}
