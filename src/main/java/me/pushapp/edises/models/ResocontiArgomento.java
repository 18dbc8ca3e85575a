/*
 * Mutable record of an index, a name and two int counts, corrette and sbagliate, all given to the
 * single constructor. The fields are package-private, so other classes in this package can change
 * them without the setters.
 */
package me.pushapp.edises.models;

public class ResocontiArgomento {
    int corrette;
    int sbagliate;
    int indice;
    String nome;

    /**
     * Index and name come before the two counts in the argument order.
     */
    public ResocontiArgomento(int indice, String nome, int corrette, int sbagliate) {
        this.indice = indice;
        this.nome = nome;
        this.corrette = corrette;
        this.sbagliate = sbagliate;
    }

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        this.indice = indice;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getCorrette(){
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
}
