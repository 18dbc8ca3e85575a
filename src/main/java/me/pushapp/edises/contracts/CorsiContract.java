/*
 * Declares the interfaces for managing the user's Corso entries. Events load, add or delete
 * entries and search first by university string, then by course within a university. Each lookup
 * returns through a ListCallback that the view handles in the matching onXxx method.
 */
package me.pushapp.edises.contracts;

import java.util.List;

import me.pushapp.edises.models.Corso;

public class CorsiContract {

    public interface View extends BaseContract.View{
        void onDocentiLoaded(List<Corso> corsos);
        void onDocInsered(List<Corso> corsos);
        void onUniInsered(List<String> strings);
    }

    public interface Events{
        void loadDocenti();
        void addDocente(int id);
        void deleteDocente(Long id);
        void searchUni(String query);
        void searchDoc(String uni, String oneCode);
    }

    public interface Business{
        void getClassi(BaseContract.ListCallback<Corso> callback);
        void getDocenti(BaseContract.ListCallback<Corso> callback);
        /**
         * Adding an entry returns the updated Corso list rather than a bare success, which feeds
         * onDocInsered directly.
         */
        void postDocente(int id, BaseContract.ListCallback<Corso> callback);
        void deleteCorso(Long id);
        void loadUni(String query, BaseContract.ListCallback<String> callback);
        void loadCorsi(String uni, String oneCode, BaseContract.ListCallback<Corso> callback);
    }
}
