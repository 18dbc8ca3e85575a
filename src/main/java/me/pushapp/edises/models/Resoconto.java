/*
 * Record filled by Gson from the keys data, arg, total, wrong and correct, plus a selected flag
 * that starts false.
 */
package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

public class Resoconto {
    /**
     * Filled from the key data, not date.
     */
    @SerializedName("data")
    private String date;
    @SerializedName("arg")
    private String argument;
    /**
     * The boxed counts stay null when their keys are missing, and nothing here checks that total
     * equals wrong plus corrects.
     */
    @SerializedName("total")
    private Integer total;
    @SerializedName("wrong")
    private Integer wrong;
    /**
     * Filled from the key correct.
     */
    @SerializedName("correct")
    private Integer corrects;
    /**
     * Has no SerializedName, so Gson matches it by its field name.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArgument() {
        return argument;
    }

    public void setArgument(String argument) {
        this.argument = argument;
    }

    public Integer getWrong() {
        return wrong;
    }

    public void setWrong(Integer wrong) {
        this.wrong = wrong;
    }

    public Integer getCorrects() {
        return corrects;
    }

    public void setCorrects(Integer corrects) {
        this.corrects = corrects;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
