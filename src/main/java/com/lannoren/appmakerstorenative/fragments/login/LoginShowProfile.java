/*
 * Shows the signed-in user's profile from the local content provider. onCreateView asks
 * LoginUpdateUserInfo to refresh the user from the server with the stored token, looks up the
 * views, starts two cursor loaders and wires the edit and change-password buttons. onCreateLoader
 * chooses the query by loader id: the login_user table, or custom_fields sorted by field_id.
 * onLoadFinished fills the views, hiding each row whose value is empty. The view lookups run
 * before initLoader so the fields are assigned before any loader result arrives.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.lannoren.appmakerstorenative.utils.Glider;

import java.util.Date;

public class LoginShowProfile extends BaseAppFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Kept so onLoadFinished can look up the avatar, address, zip, city, contact email and birth
     * date views, which have no fields of their own.
     */
    private View rootView;

    private TextView textViewLogin;
    private TextView textViewEmail;
    private TextView textViewFirstName;
    private TextView textViewLastName;
    private TextView textViewPhone;
    private TextView textViewCountry;
    private TextView textViewGender;
    private TextView textViewBirthdate;

    private LinearLayout linearLayoutLogin;
    private LinearLayout linearLayoutFirstName;
    private LinearLayout linearLayoutLastName;
    private LinearLayout linearLayoutBirthdate;
    private LinearLayout linearLayoutPhone;
    private LinearLayout linearLayoutCountry;
    /**
     * Container that onLoadFinished empties and refills with one inflated row per custom field
     * that has a value.
     */
    private LinearLayout linearLayoutCustomFields;

    /**
     * Used both as the back-stack name for the edit screen and as the tag of the change-password
     * dialog.
     */
    public static final String LOGIN = "login";

    /**
     * Loader ids; onCreateLoader and onLoadFinished both switch on them, so the two values must
     * stay distinct.
     */
    public static final int LOADER = 1;
    public static final int LOADER_CUSTOM_FIELDS = 2;

    public static LoginShowProfile newInstance() {
        return new LoginShowProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_show_profile, container, false);
        // Stored session token, needed by the server refresh that starts below.
        String token = DataStore.LoginUser.getToken();
        final LoginUpdateUserInfo loginUpdateUserInfo = new LoginUpdateUserInfo(getActivity(), token,
                getSpiceManager());
        // The refresh runs through the fragment's spice manager; this screen itself only reads the
        // provider through the loaders.
        loginUpdateUserInfo.updateUserFromServer();

        textViewLogin = (TextView) rootView.findViewById(R.id.text_view_login);
        textViewEmail = (TextView) rootView.findViewById(R.id.text_view_email);
        textViewFirstName = (TextView) rootView.findViewById(R.id.text_view_first_name);
        textViewLastName = (TextView) rootView.findViewById(R.id.text_view_last_name);
        textViewPhone = (TextView) rootView.findViewById(R.id.text_view_phone);
        textViewCountry = (TextView) rootView.findViewById(R.id.text_view_country);
        textViewGender = (TextView) rootView.findViewById(R.id.text_view_gender);
        textViewBirthdate = (TextView) rootView.findViewById(R.id.text_view_birthdate);

        linearLayoutCountry = (LinearLayout) rootView.findViewById(R.id.linear_layout_country);
        linearLayoutFirstName = (LinearLayout) rootView.findViewById(R.id.linear_layout_first_name);
        linearLayoutLastName = (LinearLayout) rootView.findViewById(R.id.linear_layout_last_name);
        linearLayoutLogin = (LinearLayout) rootView.findViewById(R.id.linear_layout_login);
        linearLayoutPhone = (LinearLayout) rootView.findViewById(R.id.linear_layout_phone);
        linearLayoutCustomFields = (LinearLayout) rootView.findViewById(R.id.linear_layout_custom_fields);
        linearLayoutBirthdate = (LinearLayout) rootView.findViewById(R.id.linear_layout_birthdate);

        Button buttonEditProfile = (Button) rootView.findViewById(R.id.button_edit);
        Button buttonChangePassword = (Button) rootView.findViewById(R.id.button_change);

        // Bundle.EMPTY because onCreateLoader ignores its args. initLoader reuses an existing
        // loader with the same id, for example after a configuration change, rather than querying
        // again.
        getLoaderManager().initLoader(LOADER, Bundle.EMPTY, this);
        getLoaderManager().initLoader(LOADER_CUSTOM_FIELDS, Bundle.EMPTY, this);

        buttonEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created by class name with no arguments, so the edit screen has to load its own
                // data.
                Fragment fragment = Fragment.instantiate(getActivity(),
                        LoginEditProfile.class.getCanonicalName());
                // addToBackStack lets Back return from the edit screen to this profile.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(LOGIN)
                        .commit();
            }
        });

        buttonChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown as a dialog over this screen rather than replacing it, tagged LOGIN.
                DialogFragment fragment = (DialogFragment) DialogFragment.instantiate(getActivity(), LoginChangePassword.class.getCanonicalName());
                fragment.show(getFragmentManager(), LOGIN);
            }
        });

        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for any id other than the two constants.
        CursorLoader loader = null;

        switch (id) {

            case LOADER:
                // All columns, no selection; only the first row is used.
                loader = new CursorLoader(getActivity(), AppProvider.contentUri("login_user"), null, null, null, null);
                break;

            case LOADER_CUSTOM_FIELDS:
                // Sorting by field_id fixes the order in which the custom field rows are added.
                loader = new CursorLoader(getActivity(), AppProvider.contentUri("custom_fields"), null, null, null, "field_id ASC");
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        switch (loader.getId()) {

            case LOADER:
                // With an empty cursor no view is touched, so any values shown earlier remain.
                if (data.moveToFirst()) {
                    // Unlike the rows below, the email is always set and never hidden, even when
                    // empty.
                    textViewEmail.setText(data.getString(data.getColumnIndex("email")));

                    setNotEmptyTextOrHide(linearLayoutLogin, textViewLogin, data, "login");
                    setNotEmptyTextOrHide(linearLayoutFirstName, textViewFirstName, data, "name");
                    setNotEmptyTextOrHide(linearLayoutLastName, textViewLastName, data, "last_name");
                    setNotEmptyTextOrHide(linearLayoutPhone, textViewPhone, data, "phone");
                    setNotEmptyTextOrHide(linearLayoutCountry, textViewCountry, data, "country");

                    // Gender arrives as text and is parsed. "0" shows the male string and "1" the
                    // female string. Null or any other number leaves the text unchanged, and a
                    // non-numeric value would make Integer.parseInt throw.
                    String female = data.getString(data.getColumnIndex("female"));
                    if (female != null) {
                        switch (Integer.parseInt(female)) {
                            case 0:
                                textViewGender.setText(getString(R.string.male));
                                break;
                            case 1:
                                textViewGender.setText(getString(R.string.female));
                                break;
                        }
                    }

                    // The whole avatar block is shown only for a non-empty URL, which Glider then
                    // loads into the image view.
                    String avatar_original = CursorUtils.getString(data, "avatar_original");
                    LinearLayout linearLayoutAvatarBlock
                            = (LinearLayout) rootView.findViewById(R.id.show_profile_avatar_block);
                    if (!TextUtils.isEmpty(avatar_original)) {
                        linearLayoutAvatarBlock.setVisibility(View.VISIBLE);

                        ImageView imageViewAvatar
                                = (ImageView) rootView.findViewById(R.id.show_profile_avatar_image);

                        Glider.show(getActivity(), avatar_original, imageViewAvatar);
                    } else {

                        linearLayoutAvatarBlock.setVisibility(View.GONE);
                    }

                    // birth date is stored as a timestamp; the row is hidden when there is none
                    final long birth = data.getLong(data.getColumnIndex("birth"));
                    // These locals shadow the fields of the same name and are looked up again from
                    // rootView.
                    LinearLayout linearLayoutBirthdate
                            = (LinearLayout) rootView.findViewById(R.id.linear_layout_birthdate);
                    // Visibility depends on whether the column is SQL NULL, not on its numeric
                    // value.
                    linearLayoutBirthdate.setVisibility(data.isNull(data.getColumnIndex("birth")) ? View.GONE : View.VISIBLE);

                    TextView textViewBirthdate = (TextView) rootView.findViewById(R.id.text_view_birthdate);

                    // The text is set even when the row is hidden. The stored value is taken as
                    // milliseconds since the epoch and formatted with
                    // DataStore.LoginUser.DATE_FORMAT.
                    textViewBirthdate.setText(DataStore.LoginUser.DATE_FORMAT.format(new Date(birth)));

                    // Address, zip, city and contact email follow the same show-or-hide rule as
                    // setNotEmptyTextOrHide, but look up their views on every result.
                    final String address = data.getString(data.getColumnIndex("address"));
                    if (!TextUtils.isEmpty(address)) {
                        LinearLayout linearLayoutAddress
                                = (LinearLayout) rootView.findViewById(R.id.linear_layout_address);
                        linearLayoutAddress.setVisibility(View.VISIBLE);

                        TextView textViewAddress = (TextView) rootView.findViewById(R.id.text_view_address);
                        textViewAddress.setText(address);
                    } else {

                        LinearLayout linearLayoutAddress
                                = (LinearLayout) rootView.findViewById(R.id.linear_layout_address);
                        linearLayoutAddress.setVisibility(View.GONE);
                    }

                    final String zip = data.getString(data.getColumnIndex("zip"));
                    if (!TextUtils.isEmpty(zip)) {
                        LinearLayout linearLayoutZip
                                = (LinearLayout) rootView.findViewById(R.id.linear_layout_zip);
                        linearLayoutZip.setVisibility(View.VISIBLE);

                        TextView textViewZip = (TextView) rootView.findViewById(R.id.text_view_zip);
                        textViewZip.setText(zip);
                    } else {

                        LinearLayout linearLayoutZip
                                = (LinearLayout) rootView.findViewById(R.id.linear_layout_zip);
                        linearLayoutZip.setVisibility(View.GONE);
                    }

                    final String city = data.getString(data.getColumnIndex("city"));
                    if (!TextUtils.isEmpty(city)) {
                        LinearLayout linearLayoutCity
                                = (LinearLayout) rootView.findViewById(R.id.linear_layout_city);
                        linearLayoutCity.setVisibility(View.VISIBLE);

                        TextView textViewCity = (TextView) rootView.findViewById(R.id.text_view_city);
                        textViewCity.setText(city);
                    } else {

                        LinearLayout linearLayoutCity
                                = (LinearLayout) rootView.findViewById(R.id.linear_layout_city);
                        linearLayoutCity.setVisibility(View.GONE);
                    }

                    final String contactEmail = data.getString(data.getColumnIndex("contact_email"));
                    if (!TextUtils.isEmpty(contactEmail)) {
                        LinearLayout linearLayoutContactEmail
                                = (LinearLayout) rootView.findViewById(R.id.linear_layout_contact_email);
                        linearLayoutContactEmail.setVisibility(View.VISIBLE);

                        TextView textViewContactEmail = (TextView) rootView.findViewById(R.id.text_view_contact_email);
                        textViewContactEmail.setText(contactEmail);
                    } else {

                        LinearLayout linearLayoutContactEmail
                                = (LinearLayout) rootView.findViewById(R.id.linear_layout_contact_email);
                        linearLayoutContactEmail.setVisibility(View.GONE);
                    }
                }
                break;

            case LOADER_CUSTOM_FIELDS:
                if (data.moveToFirst()) {
                    // Made visible before the rows are built. If no field has a value, the
                    // container stays visible but empty.
                    linearLayoutCustomFields.setVisibility(View.VISIBLE);

                    // Clearing first keeps a repeated delivery from adding duplicate rows.
                    linearLayoutCustomFields.removeAllViews();
                    do {
                        // One row is inflated per cursor row, but it is attached only if it has a
                        // value.
                        LinearLayout linearLayoutField = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_login_show_profile_custom_field, null);
                        // A colon is appended to the title, so "Size" is shown as "Size:".
                        String title = CursorUtils.getString(data, "title");
                        if (title != null) {
                            ((TextView) linearLayoutField.findViewById(R.id.text_view_custom_field_title)).setText(title + ":");
                        }

                        String value = CursorUtils.getString(data, "value");
                        if (value != null) {
                            ((TextView) linearLayoutField.findViewById(R.id.text_view_custom_field)).setText(value);
                        }

                        // only fields with a value are shown
                        if (!TextUtils.isEmpty(value)) {
                            linearLayoutCustomFields.addView(linearLayoutField);
                        }

                    } while (data.moveToNext());

                } else {
                    // The whole custom field section is hidden when the table has no rows.
                    linearLayoutCustomFields.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * No cursor is kept beyond onLoadFinished, so there is nothing to release and the views keep
     * their last values.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Shows the text and its row when the column value is non-empty; otherwise it hides the row
     * and leaves the old text in place.
     */
    private void setNotEmptyTextOrHide(View linearLayout, TextView textView, Cursor data,
                                       String columnName) {
        String text = data.getString(data.getColumnIndex(columnName));
        if (TextUtils.isEmpty(text)) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
