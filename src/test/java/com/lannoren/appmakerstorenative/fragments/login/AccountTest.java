/*
 * Covers the end-user account flows through the UI: logging in on a protected app, viewing the
 * profile, editing a field and changing the password. openProfile is the shared entry point: it
 * starts the home screen, opens Profile, logs in as the fixture user and waits for the profile
 * fragment to show that login. Tests read and change the fixture users in server.data, so
 * server-side effects such as a new phone number or password are checked there directly.
 * Asynchronous results are awaited with waitFor, either on the fragment in R.id.container or on
 * the latest toast text.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.AppTestCase;
import com.lannoren.appmakerstorenative.MainActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.ShowUserActivity;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.fragments.GadgetListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * Sets the text of the EditText with this id under root. The cast fails if the id belongs to
     * another view type.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in from the home screen's Profile item, as a new end user does; the profile follows. */
    private ShowUserActivity openProfile() throws Exception {
        MainActivity home = startApp();
        menu(home).performIdentifierAction(R.id.menu_item_profile, 0);
        // Profile starts ShowUserActivity, which is built here from the recorded intent. It shows
        // the login fragment first because no one is logged in yet.
        ShowUserActivity activity = Robolectric.buildActivity(ShowUserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        View login = activity.findViewById(R.id.container);
        type(login, R.id.edit_text_login, "anna");
        type(login, R.id.edit_text_password, "secret1");
        login.findViewById(R.id.button_login).performClick();
        // Both conditions must hold: the profile fragment is in the container, and it shows the
        // user's login text.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginShowProfile
                && text(activity.findViewById(R.id.container), R.id.text_view_login).equals("anna"));
        return activity;
    }

    @Test
    public void aProtectedAppAsksForALoginAndKeepsTheToken() throws Exception {
        // With protection on in the status, the home screen opens on the login fragment instead of
        // the gadget list.
        server.data.getAsJsonObject("status").addProperty("protection", true);
        MainActivity activity = startApp();
        View login = activity.findViewById(R.id.container);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

        type(login, R.id.edit_text_login, "anna");
        type(login, R.id.edit_text_password, "nope");
        login.findViewById(R.id.button_login).performClick();
        // A wrong password keeps the login form and shows the server's message as a toast.
        waitFor(() -> "Wrong login or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        type(login, R.id.edit_text_password, "secret1");
        login.findViewById(R.id.button_login).performClick();
        // The same form is reused for the retry. A successful login replaces the container's
        // fragment with the gadget list.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GadgetListFragment);
        assertNotNull(DataStore.LoginUser.getToken());
        // The token in memory and the one in the login_user table must match.
        assertEquals(DataStore.LoginUser.getToken(), value("login_user", "token", null));
    }

    @Test
    public void theProfileShowsTheServersUserAndHidesEmptyFields() throws Exception {
        View profile = openProfile().findViewById(R.id.container);
        assertEquals("anna@example.com", text(profile, R.id.text_view_email));
        assertEquals("Anna", text(profile, R.id.text_view_first_name));
        assertEquals("Novak", text(profile, R.id.text_view_last_name));
        assertEquals("+420111222", text(profile, R.id.text_view_phone));
        assertEquals("Czechia", text(profile, R.id.text_view_country));
        assertEquals("Female", text(profile, R.id.text_view_gender));
        assertEquals("01.01.1990", text(profile, R.id.text_view_birthdate));
        assertEquals("Main St 5", text(profile, R.id.text_view_address));
        assertEquals("11000", text(profile, R.id.text_view_zip));
        assertEquals("Prague", text(profile, R.id.text_view_city));
        assertEquals("anna.contact@example.com", text(profile, R.id.text_view_contact_email));
        // Rows with values stay visible. Rows whose value the server drops are hidden, as the
        // second half of the test shows.
        for (int row : new int[]{R.id.linear_layout_login, R.id.linear_layout_first_name, R.id.linear_layout_last_name,
                R.id.linear_layout_phone, R.id.linear_layout_country}) {
            assertEquals(View.VISIBLE, profile.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, profile.findViewById(R.id.show_profile_avatar_block).getVisibility());
        ViewGroup custom = (ViewGroup) profile.findViewById(R.id.linear_layout_custom_fields);
        // Custom fields are added as views at runtime, one per field. The fixture has one, the
        // Club.
        waitFor(() -> custom.getChildCount() == 1);
        assertEquals("Club:", text(custom, R.id.text_view_custom_field_title));
        assertEquals("Chess", text(custom, R.id.text_view_custom_field));

        // Address, avatar and birth date are removed from the fixture user, and a new
        // ShowUserActivity is built with no intent. Those three rows must become GONE while the
        // city row stays visible.
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().remove("address");
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().remove("avatar_original");
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().remove("birth");
        View again = Robolectric.buildActivity(ShowUserActivity.class).setup().get().findViewById(R.id.container);
        waitFor(() -> again.findViewById(R.id.linear_layout_address).getVisibility() == View.GONE
                && again.findViewById(R.id.show_profile_avatar_block).getVisibility() == View.GONE
                && again.findViewById(R.id.linear_layout_birthdate).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_layout_city).getVisibility());
    }

    @Test
    public void editedFieldsReachTheServerAndTheProfile() throws Exception {
        // Without a phone number the phone row starts hidden, so saving a number must make it
        // visible.
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().remove("phone");
        ShowUserActivity activity = openProfile();
        assertEquals(View.GONE, activity.findViewById(R.id.linear_layout_phone).getVisibility());
        activity.findViewById(R.id.button_edit).performClick();
        // Idling runs the fragment transaction that opens the edit form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment edit = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(edit instanceof LoginEditProfile);
        ((EditText) edit.getView().findViewWithTag("phone")).setText("+420333444");
        edit.getView().findViewById(R.id.button_save).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginShowProfile
                && "+420333444".equals(text(activity.findViewById(R.id.container), R.id.text_view_phone)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_phone).getVisibility());
        // The new phone number is checked in three places: the server fixture, the shown profile
        // and the login_user row.
        assertEquals("+420333444", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("phone").getAsString());
        assertEquals("+420333444", value("login_user", "phone", null));
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        ShowUserActivity activity = openProfile();
        activity.findViewById(R.id.button_change).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The password dialog is a DialogFragment added under the LOGIN tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginShowProfile.LOGIN);
        View form = dialog.getView();
        type(form, R.id.edit_text_old_password, "wrong");
        type(form, R.id.edit_text_new_password, "secret2");
        form.findViewById(R.id.button_change_password).performClick();
        // A wrong old password is rejected with a toast naming the cause.
        waitFor(() -> "The old password is wrong".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Only the old password field is retyped. The new password, secret2, is still in the form
        // from the first attempt.
        type(form, R.id.edit_text_old_password, "secret1");
        form.findViewById(R.id.button_change_password).performClick();
        waitFor(() -> "The password is changed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("secret2", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }
}
