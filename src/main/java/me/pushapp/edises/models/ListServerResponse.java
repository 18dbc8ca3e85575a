package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's envelope for a list: hasNext tells that another page can be requested.
 */
public class ListServerResponse<T> {
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<T> data;

    @SerializedName("hasNext")
    private boolean hasNext;

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
