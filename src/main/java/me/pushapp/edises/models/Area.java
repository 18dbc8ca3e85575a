/*
 * Gson-mapped area with id, title and img keys; id is a primitive int, so a missing id reads as 0.
 */
package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

public class Area {
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("img")
    private String img;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
