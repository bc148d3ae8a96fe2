/*
 * Account screen: the two start methods open this activity with or without the login flag. On a
 * fresh start only, onCreate puts either a login fragment or the profile fragment in the
 * container.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lannoren.appmakerstorenative.fragments.login.LoginFragment;
import com.lannoren.appmakerstorenative.fragments.login.LoginShowProfile;

/**
 * The end user's account: the profile, or first the login screen.
 */
public class ShowUserActivity extends AppCompatActivity {
    private static final String EXTRA_LOGIN = "login";

    public static void startWithLogin(Activity activity) {
        activity.startActivity(new Intent(activity, ShowUserActivity.class).putExtra(EXTRA_LOGIN, true));
    }

    public static void startShowProfile(Activity activity) {
        activity.startActivity(new Intent(activity, ShowUserActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // With the flag, LoginFragment gets the profile fragment's class name as its first
            // argument, together with null and false; without the flag, the profile is shown
            // directly.
            Fragment fragment = getIntent().getBooleanExtra(EXTRA_LOGIN, false)
                    ? LoginFragment.newInstance(LoginShowProfile.class.getCanonicalName(), null, false)
                    : LoginShowProfile.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
