package com.lannoren.appmakerstorenative.data.entity.login;

/**
 * The body of the end-user login call.
 */
public class LoginModel {
    private String login;
    private String password;

    public LoginModel(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
