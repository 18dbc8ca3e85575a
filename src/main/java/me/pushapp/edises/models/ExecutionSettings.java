/*
 * Option set that Gson reads from keys such as freenav, anonymous, time, nquestion, results and
 * live_correction. The only constructor takes the question count, and every other field keeps its
 * Java default until a setter changes it. Free navigation, the question count and results each
 * have two getters that read the same field, so either name returns the same value.
 */
package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

public class ExecutionSettings {
    @SerializedName("freenav")
    private boolean freeNavigation;

    @SerializedName("anonymous")
    private boolean anonymous;

    @SerializedName("time")
    private int time;

    @SerializedName("nquestion")
    private int numberQuestion;

    @SerializedName("results")
    private boolean hasResults;

    @SerializedName("live_correction")
    private boolean liveCorrection;

    /**
     * Has no SerializedName, so Gson matches it by the field name isEsame.
     */
    private boolean isEsame;

    public boolean isEsame() {
        return isEsame;
    }

    public void setEsame(boolean esame) {
        isEsame = esame;
    }

    public void setFreenav(boolean freenav){
        this.freeNavigation = freenav;
    }

    public boolean isFreenav(){
        return freeNavigation;
    }

    public void setAnonymous(boolean anonymous){
        this.anonymous = anonymous;
    }

    public boolean isAnonymous(){
        return anonymous;
    }

    public void setTime(int time){
        this.time = time;
    }

    public int getTime(){
        return time;
    }

    public void setNquestion(int nquestion){
        this.numberQuestion = nquestion;
    }

    public int getNquestion(){
        return numberQuestion;
    }

    public void setResults(boolean results){
        this.hasResults = results;
    }

    public boolean isResults(){
        return hasResults;
    }

    public boolean isLiveCorrection() {
        return liveCorrection;
    }

    public void setLiveCorrection(boolean liveCorrection) {
        this.liveCorrection = liveCorrection;
    }

    /**
     * Sets only numberQuestion; freeNavigation, anonymous, hasResults, liveCorrection and isEsame
     * start false, and time starts at 0.
     */
    public ExecutionSettings(int numberQuestion){
        this.numberQuestion = numberQuestion;
    }

    /**
     * Omits liveCorrection and isEsame.
     */
    @Override
    public String toString(){
        return
                "Settings{" +
                        "freenav = '" + freeNavigation + '\'' +
                        ",anonymous = '" + anonymous + '\'' +
                        ",time = '" + time + '\'' +
                        ",nquestion = '" + numberQuestion + '\'' +
                        ",results = '" + hasResults + '\'' +
                        "}";
    }

    /**
     * Reads the same field as isFreenav.
     */
    public boolean isFreeNavigation() {
        return freeNavigation;
    }

    /**
     * Reads the same field as getNquestion.
     */
    public int getNumberQuestion() {
        return numberQuestion;
    }

    /**
     * Reads the same field as isResults.
     */
    public boolean isHasResults() {
        return hasResults;
    }
}
