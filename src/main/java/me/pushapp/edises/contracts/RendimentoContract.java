/*
 * Declares the interfaces for the performance book list. The view and the business interface both
 * extend Serializable.
 */
package me.pushapp.edises.contracts;

import java.io.Serializable;
import java.util.List;

import me.pushapp.edises.models.Libro;

public class RendimentoContract {
    public interface View extends BaseContract.View, Serializable{
        void onRendiLoaded(List<Libro> libros);
    }

    public interface Events{
        void onLoadLibri();
    }

    public interface Business extends Serializable{
        void loadLibri(BaseContract.ListCallback<Libro> callback);
    }
}
