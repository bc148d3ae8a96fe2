/*
 * Waits until the home list shows gadgets, then advances the main looper clock frame by frame
 * while drawing. It then reads each row's title and badge, the logo, the banners and the visible
 * menu items off the live views into one printed report. A final draw is saved as a PNG.
 */
package com.lannoren.appmakerstorenative;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the stub server with
 * stubs/example-data.json, launches MainActivity, lets the sync finish, prints what the home
 * screen shows and saves target/home-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startApp();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Header views count toward the adapter, so the count must exceed them before any gadget
        // row exists.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Thirty 50 ms steps advance the looper clock by 1.5 s, and the window is drawn after each
        // step.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(bitmap));
        }
        StringBuilder screen = new StringBuilder("Home screen (" + activity.getSupportActionBar().getTitle() + ")\n");
        // Starting at the header count skips the header views.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView badge = (TextView) row.findViewById(R.id.text_view_title_events_count);
            // The badge is added as " [n new]" only when it is visible.
            screen.append("  gadget: ").append(((TextView) row.findViewById(android.R.id.text1)).getText())
                    .append(badge.getVisibility() == View.VISIBLE ? " [" + badge.getText() + " new]" : "").append('\n');
        }
        screen.append("  logo shown: ").append(activity.findViewById(R.id.logo).getVisibility() == View.VISIBLE).append('\n');
        screen.append("  free banner shown: ").append(activity.findViewById(R.id.free_banner).getVisibility() == View.VISIBLE).append('\n');
        // The banner text is followed by the sliding panel's state, such as collapsed or hidden.
        screen.append("  booking banner: ").append(((TextView) activity.findViewById(R.id.htmlTextViewBanner)).getText())
                .append(" / ").append(((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState()).append('\n');
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            // Hidden menu items are left out of the report.
            if (menu.getItem(i).isVisible()) {
                screen.append("  menu: ").append(menu.getItem(i).getTitle()).append('\n');
            }
        }
        System.out.print(screen);

        // The window is drawn once more so the saved image shows the final state.
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home-screen.png");
    }
}
