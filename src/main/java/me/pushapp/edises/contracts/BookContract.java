/*
 * Declares the book screen's interfaces. Business signs a Libro with a code and an imei and
 * fetches demo questions as Domanda items. The view's onDemoStart expects Questions, so whatever
 * implements Events has to map one list type to the other.
 */
package me.pushapp.edises.contracts;

import java.util.List;

import me.pushapp.edises.models.DB.Domanda;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.Questions;

public class BookContract {

    public interface View extends BaseContract.View{
        void onDemoStart(List<Questions> list);
    }

    public interface Events{
        void onAcquistaClick(Libro book);
        void onDemoClick(Libro libro);
    }

    public interface Business{
        void signLibro(String code, String imei, BaseContract.SingleCallback<Libro> callback);
        void getDemoQuest(Libro libro, BaseContract.ListCallback<Domanda> callback);
    }
}
