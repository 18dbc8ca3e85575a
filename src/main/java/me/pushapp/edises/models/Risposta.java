/*
 * Mutable record of an id, lettera_risposta, testo_risposta and two further strings, urifoto and
 * urlfoto, all set by the constructor, plus a selection flag.
 */
package me.pushapp.edises.models;

public class Risposta {
    private String id;
    private String lettera_risposta;
    /**
     * Starts false and is not a constructor argument, so every new instance is unselected until
     * setSelected(true).
     */
    private boolean isSelected = false;
    private String testo_risposta;
    private String urifoto;
    private String urlfoto;

    /**
     * Each argument is stored as given; urifoto and urlfoto may each be null, and nothing checks
     * that either is set.
     */
    public Risposta(String id, String lettera_risposta, String testo_risposta, String urifoto, String urlfoto){
        this.id = id;
        this.lettera_risposta = lettera_risposta;
        this.testo_risposta = testo_risposta;
        this.urifoto = urifoto;
        this.urlfoto = urlfoto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLettera_risposta() {
        return lettera_risposta;
    }

    public void setLettera_risposta(String lettera_risposta) {
        this.lettera_risposta = lettera_risposta;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTesto_risposta() {
        return testo_risposta;
    }

    public void setTesto_risposta(String testo_risposta) {
        this.testo_risposta = testo_risposta;
    }

    public String getUrifoto() {
        return urifoto;
    }

    public void setUrifoto(String urifoto) {
        this.urifoto = urifoto;
    }

    public String getUrlfoto() {
        return urlfoto;
    }

    public void setUrlfoto(String urlfoto) {
        this.urlfoto = urlfoto;
    }
}
