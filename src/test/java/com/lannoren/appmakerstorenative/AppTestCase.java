/*
 * Base class for Robolectric tests. Before each test it clears the login token, loads the content
 * settings and starts the stub server; after each test it stops the server. waitFor drives the
 * main looper until a condition holds, and the other helpers build on it: run executes a network
 * request, startApp launches MainActivity and waits for the sync, and the rest read started
 * intents, menus, list rows and provider tables.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreSpiceService;
import com.lannoren.appmakerstorenative.utils.AppContentSettings;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server with the example data on the port of the server_url setting, and waits
 * the way the app's asynchronous parts need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Robolectric's application for the running test; settings, requests and provider queries all
     * go through it.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Clears any stored token so each test starts logged out.
        DataStore.LoginUser.setToken(null);
        AppContentSettings.load(app);
        // Uri.getPort gives -1 when the server_url has no explicit port.
        server = new StubServer(Uri.parse(app.getString(R.string.server_url)).getPort(), new File("stubs/example-data.json"));
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping the server after each test frees the port for the next test's server.
        server.stop();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so after 20 seconds the loop ends with a test failure.
                fail("timed out");
            }
            // Runs the tasks posted to the main looper so their callbacks happen; the sleep gives
            // background threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass runs any tasks posted while the condition was becoming true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a request through a SpiceManager, as the app does, and returns its result. */
    @SuppressWarnings("unchecked")
    protected <T> T run(SpiceRequest<T> request) throws Exception {
        // A fresh manager is made for each call and stopped once the outcome is in.
        SpiceManager manager = new SpiceManager(AppmakerstoreSpiceService.class);
        manager.start(app);
        // The reference holds null until an outcome arrives. A null result is therefore stored as
        // this marker and turned back into null at the end.
        final Object none = new Object();
        final AtomicReference<Object> outcome = new AtomicReference<>();
        manager.execute(request, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                outcome.set(e);
            }

            @Override
            public void onRequestSuccess(T result) {
                outcome.set(result == null ? none : result);
            }
        });
        waitFor(() -> outcome.get() != null);
        manager.shouldStop();
        // A failure is rethrown so the test sees the request's own exception.
        if (outcome.get() instanceof SpiceException) {
            throw (SpiceException) outcome.get();
        }
        return outcome.get() == none ? null : (T) outcome.get();
    }

    /** Starts the app as its launcher does and waits until the content sync has rebuilt the home screen. */
    protected MainActivity startApp() throws Exception {
        // The theme in the stub data; once the settings report it, the server's content has been
        // stored.
        final String theme = server.data.getAsJsonObject("content").getAsJsonObject("app").get("mobile_theme").getAsString();
        // setup takes the activity through create, start and resume, as a real launch would.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> theme.equals(AppContentSettings.getInstance().getMobileTheme()));
        return activity;
    }

    /** The next activity started for the target class; others started before it are skipped. */
    protected static Intent started(Activity activity, Class<?> target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents without a component count as non-matching and are consumed as well; the result
        // is null when none match.
        while (intent != null && (intent.getComponent() == null || !target.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** The action bar's menu. */
    protected static Menu menu(Activity activity) throws Exception {
        // The toolbar menu is filled after the activity starts, so the helper waits until it has
        // items.
        waitFor(() -> ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().size() > 0);
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /** The texts of the rows a list adapter shows, as its views bind them. */
    protected static List<String> rows(Adapter adapter, ViewGroup parent) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            TextView text = (TextView) row.findViewById(android.R.id.text1);
            // Rows without a text1 view add nothing, so the returned list can be shorter than the
            // adapter's count.
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    protected int count(String table, String selection, String... args) {
        // Empty args are passed as null selection arguments.
        Cursor cursor = app.getContentResolver().query(AppProvider.contentUri(table), null, selection, args.length == 0 ? null : args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    protected String value(String table, String column, String selection, String... args) {
        Cursor cursor = app.getContentResolver().query(AppProvider.contentUri(table), new String[]{column}, selection, args, null);
        // The first row's value, or null when no row matches.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }
}
