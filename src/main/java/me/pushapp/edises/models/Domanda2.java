/*
 * Holds one mutable string, domandaOPPUREurl, set at construction and read or replaced later;
 * nothing checks its content.
 */
package me.pushapp.edises.models;

public class Domanda2 {
    String domandaOPPUREurl;

    public Domanda2(String domandaOPPUREurl) {
        this.domandaOPPUREurl = domandaOPPUREurl;
    }

    public String getDomandaOPPUREurl() {
        return domandaOPPUREurl;
    }

    public void setDomandaOPPUREurl(String domandaOPPUREurl) {
        this.domandaOPPUREurl = domandaOPPUREurl;
    }
}
