/*
 * Declares the interfaces for a book's performance detail. Results are loaded per topic and over
 * time for a book id, and each arrives as a Resoconto list in its own view method.
 */
package me.pushapp.edises.contracts;

import java.util.List;

import me.pushapp.edises.models.Resoconto;

public class RendDetailContract {
    public interface View extends BaseContract.View{
        void onArgsLoaded(List<Resoconto> resocontos);
        void onTimeLoaded(List<Resoconto> resocontos);
    }

    public interface Events{
        void onLoadArgs(String idLibro);
        void onLoadTime(String idLibro);
    }

    public interface Business{
        void loadRendimentoForArg(String idLibro, BaseContract.ListCallback<Resoconto> callback);
        void loadRendimentoForTime(String idLibro, BaseContract.ListCallback<Resoconto> callback);
    }
}
