/*
 * Gson-mapped purchased book whose fields mirror the JSON keys id, area, code, img, price, title
 * and desc; toLibro copies those seven into a Libro.
 */
package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

/**
 * A purchased book. statoDownload is set by the app and has no explicit key.
 */
public class Acquistati {
    /**
     * Boxed types such as Long and Double stay null when the JSON omits the key.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("area")
    private String area;

    @SerializedName("code")
    private String code;

    @SerializedName("img")
    private String img;

    @SerializedName("price")
    private Double price;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    /**
     * Not copied by toLibro, so the Libro carries no download state.
     */
    private statoDownload statoDownload;

    public Long getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getCode() {
        return code;
    }

    public String getImg() {
        return img;
    }

    public Double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public statoDownload getStatoDownload() {
        return statoDownload;
    }

    public void setStatoDownload(statoDownload statoDownload) {
        this.statoDownload = statoDownload;
    }

    /**
     * The same book as a Libro, whose id is text: 42 becomes "42".
     */
    public Libro toLibro() {
        Libro libro = new Libro();
        // Concatenation turns the Long into text; a null id gives the string "null" rather than
        // null.
        libro.setId(id + "");
        libro.setArea(area);
        libro.setCode(code);
        libro.setImg(img);
        libro.setPrice(price);
        libro.setTitle(title);
        libro.setDesc(desc);
        return libro;
    }
}
