/*
 * Holds a user as Gson reads it from JSON. id and email can only be read, while name, lastname and
 * matricola have setters, so ProfiloPresenter can change them on the object before sending it back
 * through the manager.
 */
package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    private Long id;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("lastname")
    private String lastname;

    @SerializedName("matricola")
    private String matricola;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) { this.name = name; }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) { this.lastname = lastname; }

    public String getMatricola() {
        return matricola;
    }

    public void setMatricola(String matricola) { this.matricola = matricola; }
}
