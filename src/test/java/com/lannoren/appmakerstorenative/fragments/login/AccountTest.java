package com.lannoren.appmakerstorenative.fragments.login;

import android.content.Intent;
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
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel;
import com.lannoren.appmakerstorenative.data.network.request.EndUserLoginRequest;
import com.lannoren.appmakerstorenative.fragments.GadgetListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ShowUserActivity openProfile() throws Exception {
        DataStore.LoginUser.setToken(run(new EndUserLoginRequest(app, new LoginModel("anna", "secret1"))).getToken());
        ShowUserActivity activity = Robolectric.buildActivity(ShowUserActivity.class, new Intent(app, ShowUserActivity.class)).setup().get();
        waitFor(() -> text(activity.findViewById(R.id.container), R.id.text_view_login).equals("anna"));
        return activity;
    }

    @Test
    public void aProtectedAppAsksForALoginAndKeepsTheToken() throws Exception {
        server.data.getAsJsonObject("status").addProperty("protection", true);
        MainActivity activity = startApp();
        View login = activity.findViewById(R.id.container);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

        type(login, R.id.edit_text_login, "anna");
        type(login, R.id.edit_text_password, "nope");
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> "Wrong login or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        type(login, R.id.edit_text_password, "secret1");
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GadgetListFragment);
        assertNotNull(DataStore.LoginUser.getToken());
        assertEquals(DataStore.LoginUser.getToken(), value("login_user", "token", null));
    }

    @Test
    public void theProfileItemOpensTheLoginWhenLoggedOut() throws Exception {
        MainActivity activity = startApp();
        menu(activity).performIdentifierAction(R.id.menu_item_profile, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ShowUserActivity account = Robolectric.buildActivity(ShowUserActivity.class, opened).setup().get();
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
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
        assertEquals(View.VISIBLE, profile.findViewById(R.id.show_profile_avatar_block).getVisibility());
        ViewGroup custom = (ViewGroup) profile.findViewById(R.id.linear_layout_custom_fields);
        waitFor(() -> custom.getChildCount() == 1);
        assertEquals("Club:", text(custom, R.id.text_view_custom_field_title));
        assertEquals("Chess", text(custom, R.id.text_view_custom_field));

        server.data.getAsJsonArray("users").get(0).getAsJsonObject().remove("address");
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().remove("avatar_original");
        View again = openProfile().findViewById(R.id.container);
        waitFor(() -> again.findViewById(R.id.linear_layout_address).getVisibility() == View.GONE
                && again.findViewById(R.id.show_profile_avatar_block).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_layout_city).getVisibility());
    }

    @Test
    public void editedFieldsReachTheServerAndTheProfile() throws Exception {
        ShowUserActivity activity = openProfile();
        activity.findViewById(R.id.button_edit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment edit = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(edit instanceof LoginEditProfile);
        ((EditText) edit.getView().findViewWithTag("city")).setText("Brno");
        edit.getView().findViewById(R.id.button_save).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginShowProfile
                && "Brno".equals(text(activity.findViewById(R.id.container), R.id.text_view_city)));
        assertEquals("Brno", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("city").getAsString());
        assertEquals("Brno", value("login_user", "city", null));
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        ShowUserActivity activity = openProfile();
        activity.findViewById(R.id.button_change).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginShowProfile.LOGIN);
        View form = dialog.getView();
        type(form, R.id.edit_text_old_password, "wrong");
        type(form, R.id.edit_text_new_password, "secret2");
        form.findViewById(R.id.button_change_password).performClick();
        waitFor(() -> "The old password is wrong".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        type(form, R.id.edit_text_old_password, "secret1");
        form.findViewById(R.id.button_change_password).performClick();
        waitFor(() -> "The password is changed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("secret2", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }
}
