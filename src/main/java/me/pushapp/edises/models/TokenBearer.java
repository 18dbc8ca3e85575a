/*
 * Receives the token string that Gson reads from a JSON "token" key.
 */
package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

public class TokenBearer {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
