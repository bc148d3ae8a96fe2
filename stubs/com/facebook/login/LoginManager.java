package com.facebook.login;

/**
 * Plain stand-in for the Facebook SDK's login manager (a sign-in service is not rebuilt here):
 * this app never signs in with Facebook, so there is no session to close.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
