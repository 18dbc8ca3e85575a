/*
 * Subclass of Libro that Gson or the six-argument constructor fills with area, id, img, price,
 * title and desc. Every accessor is overridden to read and write the fields declared here, so
 * these values live in this object's own fields whatever Libro itself stores.
 */
package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LibroTMP extends Libro implements Serializable {

    @SerializedName("area")
    private String mArea;

    @SerializedName("id")
    private String mId;

    @SerializedName("img")
    private String mImg;

    @SerializedName("price")
    private Double mPrice;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("desc")
    private String mDesc;

    /**
     * Stores each argument as given, with no null checks; price is a boxed Double and may be null.
     */
    public LibroTMP(String mArea, String mId, String mImg, Double mPrice, String mTitle, String mDesc) {
        this.mArea = mArea;
        this.mId = mId;
        this.mImg = mImg;
        this.mPrice = mPrice;
        this.mTitle = mTitle;
        this.mDesc = mDesc;
    }

    @Override
    public String getArea() {
        return mArea;
    }

    @Override
    public void setArea(String area) {
        mArea = area;
    }

    /**
     * The id here is a String, matching the overridden getId signature.
     */
    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getImg() {
        return mImg;
    }

    @Override
    public void setImg(String img) {
        mImg = img;
    }

    @Override
    public Double getPrice() {
        return mPrice;
    }

    @Override
    public void setPrice(Double price) {
        mPrice = price;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public void setDesc(String desc) {
        mDesc = desc;
    }
}
