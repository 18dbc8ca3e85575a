/*
 * Holds two int counts, corrette and sbagliate, and a float padding, all set by the constructor.
 */
package me.pushapp.edises.models;

public class ResocontiTemporale {
    private int corrette;
    private int sbagliate;
    private float padding;

    public int getCorrette() {
        return corrette;
    }

    public void setCorrette(int corrette) {
        this.corrette = corrette;
    }

    public int getSbagliate() {
        return sbagliate;
    }

    public void setSbagliate(int sbagliate) {
        this.sbagliate = sbagliate;
    }

    public float getPadding() { return padding; }

    /**
     * Takes an int, so after construction padding can only be reset to whole values, such as 3
     * becoming 3.0f.
     */
    public void setPadding(int padding) { this.padding = padding; }

    public ResocontiTemporale(int corrette, int sbagliate, float padding){
        this.corrette = corrette;
        this.sbagliate = sbagliate;
        this.padding = padding;
    }
}
