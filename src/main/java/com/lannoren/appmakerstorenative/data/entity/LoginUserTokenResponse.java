/*
 * Gson target for the end-user login answer, holding the token it returns.
 */
package com.lannoren.appmakerstorenative.data.entity;

public class LoginUserTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
