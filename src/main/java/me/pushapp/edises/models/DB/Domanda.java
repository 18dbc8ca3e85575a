package me.pushapp.edises.models.DB;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A question fetched online (demo or exam), not stored in the database. The id is numeric text and
 * the first of the five answers is the right one.
 */
public class Domanda {
    @SerializedName("id")
    private String id;

    @SerializedName("domanda")
    private String domanda;

    @SerializedName("risposte")
    private List<String> risposte;

    public String getId() {
        return id;
    }

    public String getDomanda() {
        return domanda;
    }

    public List<String> getRisposte() {
        return risposte;
    }
}
