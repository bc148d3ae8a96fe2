/*
 * Shows a dialog with old and new password fields. The button sends both, with the in-memory login
 * token, through ChangePasswordRequest, run on the SpiceManager of the BaseAppFragment in
 * R.id.container. On failure the dialog stays open with an error toast; on success a confirmation
 * toast shows and the dialog dismisses itself.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import retrofit.client.Response;

/**
 * Sends the old and the new password; it closes when the server accepts them.
 */
public class LoginChangePassword extends DialogFragment {

    /**
     * The requests run on the profile screen's SpiceManager, which outlives the dialog.
     */
    private SpiceManager getSpiceManager() {
        // Requires a BaseAppFragment in R.id.container: an empty container gives a
        // NullPointerException, and any other fragment type gives a ClassCastException.
        return ((BaseAppFragment) getFragmentManager().findFragmentById(R.id.container)).getSpiceManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login_change_password, container, false);
        rootView.findViewById(R.id.button_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time, so empty fields are sent as empty strings.
                String oldPassword = ((EditText) rootView.findViewById(R.id.edit_text_old_password)).getText().toString();
                String newPassword = ((EditText) rootView.findViewById(R.id.edit_text_new_password)).getText().toString();
                // The activity is passed only so the request can read its resource strings in the
                // constructor.
                getSpiceManager().execute(new ChangePasswordRequest(getActivity(), oldPassword, newPassword), new RequestListener<Response>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        // The dialog is not dismissed, so the user can correct the fields and
                        // press the button again.
                        Toast.makeText(getActivity(), ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRequestSuccess(Response response) {
                        Toast.makeText(getActivity(), R.string.password_changed, Toast.LENGTH_LONG).show();
                        // Runs only after the server accepts the change, after the toast has been
                        // queued.
                        dismiss();
                    }
                });
            }
        });
        return rootView;
    }

    /**
     * Declared static so it keeps no reference to the dialog; every value it needs is copied in
     * the constructor.
     */
    private static class ChangePasswordRequest extends RetrofitSpiceRequest<Response, AppmakerstoreApi> {
        private final String apiVersion;
        private final String appUid;
        private final String oldPassword;
        private final String newPassword;

        ChangePasswordRequest(Context context, String oldPassword, String newPassword) {
            super(Response.class, AppmakerstoreApi.class);
            apiVersion = context.getString(R.string.api_version);
            appUid = context.getString(R.string.api_key);
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        public Response loadDataFromNetwork() {
            // The token is read when the request runs on the worker, not when the button is
            // pressed; it is the in-memory value LoginFragment sets on login.
            return getService().changePassword(apiVersion, appUid, DataStore.LoginUser.getToken(), oldPassword, newPassword);
        }
    }
}
