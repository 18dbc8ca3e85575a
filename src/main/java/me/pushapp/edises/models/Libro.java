/*
 * Holds one book as Gson reads it from JSON, each field under the key named in its annotation; a
 * field missing from the JSON keeps its Java default, which for these object types is null. Being
 * Serializable, a whole Libro can be written with Java serialization, so every field type must
 * stay serializable.
 */
package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A book of the catalogue. The id is kept as text.
 */
public class Libro implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("area")
    private String area;

    @SerializedName("code")
    private String code;

    @SerializedName("img")
    private String img;

    /**
     * Boxed, so a price absent from the JSON stays null instead of becoming 0.
     */
    @SerializedName("price")
    private Double price;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
