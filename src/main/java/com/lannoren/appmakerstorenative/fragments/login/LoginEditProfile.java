/*
 * Builds one MaterialEditText per FIELDS entry, titled from the profile_fields string array and
 * prefilled from the stored login_user row. Save gathers every field into a JSON object and sends
 * it through LoginUpdateUserInfo.EndUserInfoRequest. That request also writes the server's answer
 * back to login_user, and on success this screen pops itself off the back stack.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.google.gson.JsonObject;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Edits the profile fields, saves them to the server and the stored user, and goes back.
 */
public class LoginEditProfile extends BaseAppFragment {
    /**
     * These column names are matched to the profile_fields titles by index, so that array needs at
     * least this many entries in the same order.
     */
    public static final String[] FIELDS = {"email", "name", "last_name", "phone", "country", "address", "zip",
            "city", "contact_email"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_edit_profile, container, false);
        final LinearLayout fields = (LinearLayout) rootView.findViewById(R.id.linear_layout_fields);
        String[] titles = getResources().getStringArray(R.array.profile_fields);
        // Only the FIELDS columns are queried, so the cursor can be read by those names.
        Cursor cursor = getActivity().getContentResolver().query(AppProvider.contentUri("login_user"), FIELDS, null, null, null);
        cursor.moveToFirst();
        for (int i = 0; i < FIELDS.length; i++) {
            MaterialEditText editText = (MaterialEditText) inflater.inflate(R.layout.fragment_login_edit_profile_field, fields, false);
            editText.setHint(titles[i]);
            editText.setFloatingLabelText(titles[i]);
            // The column name serves as the view tag, which the save handler uses to find each
            // field again.
            editText.setTag(FIELDS[i]);
            // With no stored user the cursor is after last, so every field starts empty.
            editText.setText(cursor.isAfterLast() ? null : CursorUtils.getString(cursor, FIELDS[i]));
            fields.addView(editText);
        }
        cursor.close();

        rootView.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject changes = new JsonObject();
                for (String field : FIELDS) {
                    // Every field is sent as a string, changed or not, including empty ones.
                    changes.addProperty(field, ((EditText) fields.findViewWithTag(field)).getText().toString());
                }
                // Uses the in-memory login token as it is at click time.
                getSpiceManager().execute(new LoginUpdateUserInfo.EndUserInfoRequest(getActivity(),
                        DataStore.LoginUser.getToken(), changes), new RequestListener<JsonObject>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        Toast.makeText(getActivity(), ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRequestSuccess(JsonObject user) {
                        // Goes back to the screen beneath this one on the back stack; the stored
                        // user was already updated inside the request.
                        getFragmentManager().popBackStack();
                    }
                });
            }
        });
        return rootView;
    }
}
