/*
 * Home screen: shows the gadget list and, when the device is online, starts three server requests
 * on its SpiceManager. A successful content request repaints the background from the stored
 * settings and rebuilds the list if the list is still shown. The credentials request saves what it
 * gets through CredentialsManager, and AppStatusRequestListener handles the status request with
 * this activity's fragment manager. The stored login token is loaded before any of this, and the
 * SpiceManager is started before the requests and stopped in onDestroy.
 */
package com.lannoren.appmakerstorenative;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.AppContent;
import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreSpiceService;
import com.lannoren.appmakerstorenative.data.network.request.AppContentRequest;
import com.lannoren.appmakerstorenative.data.network.request.AppCredentialsRequest;
import com.lannoren.appmakerstorenative.data.network.request.AppStatusRequest;
import com.lannoren.appmakerstorenative.data.network.request.AppStatusRequestListener;
import com.lannoren.appmakerstorenative.fragments.GadgetListFragment;
import com.lannoren.appmakerstorenative.fragments.OnGadgetFragmentInteractionListener;
import com.lannoren.appmakerstorenative.managers.CredentialsManager;
import com.lannoren.appmakerstorenative.utils.AppContentSettings;
import com.lannoren.appmakerstorenative.utils.CheckInternetConnection;
import com.lannoren.appmakerstorenative.utils.LocationSettingsApiResolver;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * The home screen. When online it syncs the app content, credentials and status; a finished sync
 * rebuilds the gadget list with the new look.
 */
public class MainActivity extends AppCompatActivity implements OnGadgetFragmentInteractionListener {
    private final SpiceManager spiceManager = new SpiceManager(AppmakerstoreSpiceService.class);
    private LocationSettingsApiResolver locationSettingsApiResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reads the stored token into DataStore.LoginUser's static field before anything else on
        // this screen runs.
        DataStore.LoginUser.loadToken(this);
        // Paints with whatever settings were stored last, so the screen has its colour before the
        // sync finishes, or when the device is offline.
        loadAppLook();
        // The manager must be started before execute is called below.
        spiceManager.start(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, GadgetListFragment.newInstance()).commit();
        }
        // Offline, no request runs and the screen keeps the stored content.
        if (CheckInternetConnection.isConnect(this)) {
            spiceManager.execute(new AppContentRequest(this), new RequestListener<AppContent>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    // ErrorResponse.from turns the exception into the text the toast shows.
                    Toast.makeText(MainActivity.this, ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onRequestSuccess(AppContent appContent) {
                    loadAppLook();
                    // Only the gadget list is rebuilt; a login screen the status asked for stays.
                    if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof GadgetListFragment) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, GadgetListFragment.newInstance()).commitAllowingStateLoss();
                    }
                }
            });
            spiceManager.execute(new AppCredentialsRequest(this), new RequestListener<AppCredentials>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                }

                @Override
                public void onRequestSuccess(AppCredentials appCredentials) {
                    CredentialsManager.save(MainActivity.this, appCredentials);
                }
            });
            spiceManager.execute(new AppStatusRequest(this), new AppStatusRequestListener(this, getSupportFragmentManager()));
        }
    }

    /**
     * Reads the stored app settings and paints the screen with the app's background colour.
     */
    private void loadAppLook() {
        AppContentSettings.load(this);
        // android.R.id.background must be a view in activity_main, or findViewById returns null
        // here.
        findViewById(android.R.id.background).setBackgroundColor(AppContentSettings.getInstance().getBackgroundColor());
    }

    @Override
    protected void onDestroy() {
        spiceManager.shouldStop();
        super.onDestroy();
    }

    @Override
    public void onNewGadgetSelected(String gadgetKey, long id) {
        // A gadget key that GadgetActivity does not list opens nothing.
        GadgetActivity.startGadget(this, gadgetKey, id);
    }

    @Override
    public void onLocationSettingsResolverSet(LocationSettingsApiResolver resolver) {
        locationSettingsApiResolver = resolver;
    }
}
