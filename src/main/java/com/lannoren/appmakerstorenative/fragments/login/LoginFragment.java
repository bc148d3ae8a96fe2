/*
 * Takes the class name and arguments of the screen to show after login as its own arguments. The
 * button sends the entered login and password through EndUserLoginRequest, and LoginListener
 * handles the answer. On success the token is kept in memory and in login_user, the next fragment
 * is created by class name to replace this one in R.id.container, and the options menu is rebuilt.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.entity.LoginUserTokenResponse;
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel;
import com.lannoren.appmakerstorenative.data.network.request.EndUserLoginRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Logs the end user in, keeps the token and then shows the next screen in its place.
 */
public class LoginFragment extends BaseAppFragment {
    /**
     * newInstance writes these argument keys and LoginListener reads them back when the login
     * answer arrives.
     */
    private static final String NEXT_FRAGMENT = "next_fragment";
    private static final String NEXT_ARGS = "next_args";
    private static final String ADD_TO_BACK_STACK = "add_to_back_stack";

    /**
     * nextFragmentClass must name a Fragment class that Fragment.instantiate can create through
     * its public no-argument constructor; nextArgs may be null.
     */
    public static LoginFragment newInstance(String nextFragmentClass, Bundle nextArgs, boolean addToBackStack) {
        Bundle args = new Bundle();
        args.putString(NEXT_FRAGMENT, nextFragmentClass);
        args.putBundle(NEXT_ARGS, nextArgs);
        args.putBoolean(ADD_TO_BACK_STACK, addToBackStack);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        rootView.findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login = ((EditText) rootView.findViewById(R.id.edit_text_login)).getText().toString();
                String password = ((EditText) rootView.findViewById(R.id.edit_text_password)).getText().toString();
                getSpiceManager().execute(new EndUserLoginRequest(getActivity(), new LoginModel(login, password)), new LoginListener());
            }
        });
        return rootView;
    }

    /**
     * An inner class, so it reads this fragment's arguments, activity and fragment manager when
     * the answer comes back.
     */
    private class LoginListener implements RequestListener<LoginUserTokenResponse> {
        @Override
        public void onRequestFailure(SpiceException e) {
            Toast.makeText(getActivity(), ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestSuccess(LoginUserTokenResponse response) {
            // ChangePasswordRequest and the profile screens read this in-memory copy through
            // getToken; the stored row below holds the same token.
            DataStore.LoginUser.setToken(response.getToken());
            ContentValues values = new ContentValues();
            values.put("token", response.getToken());
            DataStore.LoginUser.store(getActivity(), values);

            Bundle args = getArguments();
            // Example: from AppStatusRequestListener this creates the gadget list with null
            // arguments, and the false flag below records no back-stack entry.
            Fragment next = Fragment.instantiate(getActivity(), args.getString(NEXT_FRAGMENT), args.getBundle(NEXT_ARGS));
            FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.container, next);
            // When true, pressing back undoes this swap and shows the login screen again.
            if (args.getBoolean(ADD_TO_BACK_STACK)) {
                transaction.addToBackStack(null);
            }
            // Lets the swap run even if the answer arrives after the activity saved its state.
            transaction.commitAllowingStateLoss();
            // Rebuilds the menu now that a token is set.
            getActivity().invalidateOptionsMenu();
        }
    }
}
