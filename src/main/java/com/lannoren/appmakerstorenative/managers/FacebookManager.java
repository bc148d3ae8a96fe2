package com.lannoren.appmakerstorenative.managers;

import android.content.Context;

import com.facebook.login.LoginManager;

public class FacebookManager {

    /**
     * Closes the end user's Facebook session, if any.
     */
    public static void logout(Context context) {
        LoginManager.getInstance().logOut();
    }
}
