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
        void finishEsame(String s, ArrayList<Long> arrayList, ArrayList<Integer> arrayList1, EsecuzionePresenter.onFinishCorrect onFinishCorrect, EsecuzionePresenter.onFinishError onFinishError);
        void finishExercise(ArrayList<Long> arrayList, ArrayList<Integer> arrayList1, String s, EsecuzionePresenter.onFinishCorrect onFinishCorrect, EsecuzionePresenter.onFinishError onFinishError);
    }

    public interface Business{
        void postExercise(String s, List<Long> arrayList, List<Integer> arrayList1, BaseContract.BaseCallBack callBack);

        void putExam(String s, List<Long> arrayList, List<Integer> arrayList1, BaseContract.BaseCallBack baseCallBack);
    }
}
