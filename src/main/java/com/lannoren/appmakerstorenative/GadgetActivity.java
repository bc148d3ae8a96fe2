/*
 * Hosts one gadget's screen in a single container. Callers go through start, which packs a
 * fragment class name and an argument bundle into the intent, or through startGadget, which first
 * looks up the fragment class for a gadget key. onCreate then instantiates that class by name with
 * those arguments. The activity also owns a SpiceManager that lives from onCreate to onDestroy,
 * and fragments can reach it through getSpiceManager.
 */
package com.lannoren.appmakerstorenative;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lannoren.appmakerstorenative.data.network.AppmakerstoreSpiceService;
import com.lannoren.appmakerstorenative.gadgets.blog.BlogMainFragment;
import com.lannoren.appmakerstorenative.gadgets.form_editor.FormEditorMainFragment;
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayMainFragment;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.octo.android.robospice.SpiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one gadget screen: the fragment class named in its intent, with its arguments.
 */
public class GadgetActivity extends AppCompatActivity {
    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String EXTRA_ARGS = "args";

    /**
     * The first screen of each gadget this app has, by gadget key.
     */
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        SCREENS.put("blog", BlogMainFragment.class.getCanonicalName());
        SCREENS.put("form_editor", FormEditorMainFragment.class.getCanonicalName());
        SCREENS.put("take_away", TakeAwayMainFragment.class.getCanonicalName());
    }

    private final SpiceManager spiceManager = new SpiceManager(AppmakerstoreSpiceService.class);

    public static void start(Context context, String fragmentClassName, Bundle args) {
        context.startActivity(new Intent(context, GadgetActivity.class)
                .putExtra(EXTRA_FRAGMENT, fragmentClassName).putExtra(EXTRA_ARGS, args));
    }

    /**
     * Opens the screen of a gadget; a gadget whose screen is not part of this app opens nothing.
     */
    public static void startGadget(Context context, String gadgetKey, long gadgetId) {
        String screen = SCREENS.get(gadgetKey);
        if (screen != null) {
            // The same gadget id fills both parameters of GadgetParamBundle.create.
            start(context, screen, GadgetParamBundle.create(gadgetId, gadgetId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        spiceManager.start(this);
        // On a recreate, such as a rotation, the fragment manager restores the earlier fragment
        // itself, so adding one only on a fresh start avoids stacking a second copy.
        if (savedInstanceState == null) {
            // Fragment.instantiate loads the class by name and sets the bundle as its arguments,
            // so the name must be a Fragment subclass with a public no-argument constructor.
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        spiceManager.shouldStop();
        super.onDestroy();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
