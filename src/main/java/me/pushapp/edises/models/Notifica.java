package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

/**
 * type 0 is an exam (code is its code), 1 a special offer (book is the book). date is in seconds,
 * -1 when there is none.
 */
public class Notifica {
    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private int type;

    @SerializedName("date")
    private long date;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("book")
    private Libro book;

    @SerializedName("code")
    private String code;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Libro getBook() {
        return book;
    }

    public String getCode() {
        return code;
    }
}
