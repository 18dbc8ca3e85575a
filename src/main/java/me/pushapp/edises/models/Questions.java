/*
 * Holds an id, a list of strings and a list of string lists, both lists empty at construction and
 * grown only by the add methods. The getters return the live lists, so changes made by callers
 * show here, and nothing keeps the two lists the same length.
 */
package me.pushapp.edises.models;

import java.util.ArrayList;
import java.util.List;

public class Questions {

    private String id;
    private ArrayList<String> dom;
    private ArrayList<ArrayList<String>> rispArr;

    public Questions()
    {
        dom = new ArrayList<>();
        rispArr = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void addElementDomanda(String domanda) {

        this.dom.add(domanda);
    }

    public void addElementsDomanda(List<String> domanda) {

        this.dom.addAll(domanda);
    }

    public ArrayList<String> getDomanda(){return dom;}

    public void addRisposta(ArrayList arrRisp) {

        this.rispArr.add(arrRisp);
    }

    public ArrayList<ArrayList<String>> getRisposte(){return rispArr;}
}
