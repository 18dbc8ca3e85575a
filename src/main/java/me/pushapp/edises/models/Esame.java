/*
 * Record that Gson fills from JSON through the SerializedName keys, carrying cod, doc, subject,
 * start and end values, an id, a status and a nested ExecutionSettings. It is Serializable and
 * Comparable, and compareTo orders instances by ascending start, so in a sorted list the smallest
 * start comes first.
 */
package me.pushapp.edises.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Esame implements Serializable, Comparable<Esame>{

    @SerializedName("cod")
    private String cod;

    @SerializedName("doc")
    private String doc;

    @SerializedName("end")
    private Long end;

    @SerializedName("id")
    private int id;

    @SerializedName("settings")
    private ExecutionSettings settings;

    @SerializedName("start")
    private Long start;

    @SerializedName("subject")
    private String subject;

    /**
     * The JSON key is spelled "stauts", so only input using that exact key fills status; when the
     * key is absent the field stays 0.
     */
    @SerializedName("stauts")
    private int status;

    public void setSettings(ExecutionSettings settings){
        this.settings = settings;
    }

    public ExecutionSettings getSettings(){
        return settings;
    }

    public void setSubject(String subject){
        this.subject = subject;
    }

    public String getSubject(){
        return subject;
    }

    public void setStart(Long start){
        this.start = start;
    }

    public Long getStart(){
        return start;
    }

    public void setCod(String cod){
        this.cod = cod;
    }

    public String getCod(){
        return cod;
    }

    public void setDoc(String doc){
        this.doc = doc;
    }

    public String getDoc(){
        return doc;
    }

    public void setEnd(Long end){
        this.end = end;
    }

    public Long getEnd(){
        return end;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Leaves status out of the text.
     */
    @Override
    public String toString(){
        return
                "Esame{" +
                        "settings = '" + settings + '\'' +
                        ",subject = '" + subject + '\'' +
                        ",start = '" + start + '\'' +
                        ",cod = '" + cod + '\'' +
                        ",doc = '" + doc + '\'' +
                        ",end = '" + end + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }

    /**
     * Delegates to Long.compareTo on start, so starts of 100 and 200 give a negative result and
     * this one sorts first. A null start on either side throws NullPointerException, so every
     * instance being sorted needs start set.
     */
    @Override
    public int compareTo(@NonNull Esame o) {
        return this.start.compareTo(o.start);
    }
}
