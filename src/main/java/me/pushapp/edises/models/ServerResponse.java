package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope: a code, a message and the data. Error answers carry it too.
 */
public class ServerResponse<T> {
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
