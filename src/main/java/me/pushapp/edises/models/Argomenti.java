package me.pushapp.edises.models;

import me.pushapp.edises.models.DB.Capitoli;
import me.pushapp.edises.models.DB.Paragrafi;

/**
 * A row of the topic list: a chapter (chap set, numbSelected counts its selected paragraphs) or a
 * paragraph (par set, chap null).
 */
public class Argomenti {
    private Paragrafi par;
    private Capitoli chap;
    private String title;
    private boolean selected;
    private int numbSelected;

    public Paragrafi getPar() {
        return par;
    }

    public void setPar(Paragrafi par) {
        this.par = par;
    }

    public Capitoli getChap() {
        return chap;
    }

    public void setChap(Capitoli chap) {
        this.chap = chap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getNumbSelected() {
        return numbSelected;
    }

    public void setNumbSelected(int numbSelected) {
        this.numbSelected = numbSelected;
    }
}
