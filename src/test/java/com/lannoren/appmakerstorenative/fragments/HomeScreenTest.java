/*
 * Drives MainActivity and nearby activities and services through Robolectric against the fixture
 * server, checking the home screen: the gadget list or theme3 tiles, banners, sharing, search,
 * opening gadgets, logout and push notifications. Content arrives asynchronously, so tests start
 * the app with startApp and then poll with waitFor; list waits until the adapter holds rows past
 * its headers. Fixture data in server.data is edited before startApp to switch the theme or
 * protection. Where timers or fragment transactions must run, the main looper is advanced
 * explicitly. The logged-in tests first insert a login_user token row so that the activity starts
 * with a stored session.
 */
package com.lannoren.appmakerstorenative.fragments;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoren.appmakerstorenative.AppTestCase;
import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.MainActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.SearchActivity;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.fragments.login.LoginFragment;
import com.lannoren.appmakerstorenative.gcm.GcmIntentService;
import com.lannoren.appmakerstorenative.managers.CredentialsManager;
import com.lannoren.appmakerstorenative.utils.CustomShareProvider;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import it.sephiroth.android.library.widget.HListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTestCase {

    /**
     * Returns the home list once the adapter holds more rows than header views, meaning at least
     * one gadget has loaded. Callers index gadgets starting from getHeaderViewsCount().
     */
    private ListView list(MainActivity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    @Test
    public void listsTheFinishedGadgetsWithHeaderAndEventsBadge() throws Exception {
        MainActivity activity = startApp();
        ListView list = list(activity);
        // The content sync stores six gadgets but only five rows appear. Their order follows the
        // fixture.
        assertEquals(Arrays.asList("Blog", "Contact us", "Take-away", "Events", "Booking"), rows(list.getAdapter(), list));
        // Events is the fourth gadget, so its row sits at the header count plus 3. Its badge shows
        // the two new events.
        View events = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
        assertEquals("2", ((TextView) events.findViewById(R.id.text_view_title_events_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo).getVisibility());
        // Starting the app also stores credentials from the fetched data, which are read back here
        // through CredentialsManager.
        assertEquals("pk_test_demo", CredentialsManager.getCredentials(activity).getStripePublicKey());
    }

    @Test
    public void theme3ShowsTilesWithBundledAndSvgIcons() throws Exception {
        // The theme is switched in the fixture before start so that the first sync delivers
        // theme3. The same android.R.id.list id then holds an HListView of tiles.
        server.data.getAsJsonObject("content").getAsJsonObject("app").addProperty("mobile_theme", "theme3");
        MainActivity activity = startApp();
        HListView tiles = (HListView) activity.findViewById(android.R.id.list);
        // Tiles are the horizontal list's own child views, so the test waits until all five are
        // laid out.
        waitFor(() -> tiles.getChildCount() == 5);
        assertEquals("Blog", ((TextView) tiles.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        ImageView blogIcon = (ImageView) tiles.getChildAt(0).findViewById(android.R.id.icon);
        // The blog icon is loaded from a URL and ends up as a PictureDrawable. The form tile,
        // which has no URL, shows a bundled drawable instead.
        waitFor(() -> blogIcon.getDrawable() instanceof PictureDrawable);
        ImageView formIcon = (ImageView) tiles.getChildAt(1).findViewById(android.R.id.icon);
        assertEquals(R.drawable.ic_form_editor_white, shadowOf(formIcon.getDrawable()).getCreatedFromResId());
        // a tile still loading the blog's icon is reused for the form, which has no icon URL
        Glide.clear(blogIcon);
        // Clearing the blog request and the memory cache forces the next blog view to load again,
        // so a load is in flight when that view is rebound to the form.
        Glide.get(app).clearMemory();
        // If the blog's pending load were not dropped when the view is rebound to position 1, it
        // could later overwrite the form's bundled icon.
        View reused = tiles.getAdapter().getView(0, null, tiles);
        tiles.getAdapter().getView(1, reused, tiles);
        // A second blog view is loaded to completion, which shows the blog load had time to finish
        // before the reused view is checked.
        View blog = tiles.getAdapter().getView(0, null, tiles);
        waitFor(() -> ((ImageView) blog.findViewById(android.R.id.icon)).getDrawable() instanceof PictureDrawable);
        assertEquals(R.drawable.ic_form_editor_white, shadowOf(((ImageView) reused.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
        // Tile four is Events and shows the same badge count as the list layout.
        assertEquals("2", ((TextView) tiles.getChildAt(3).findViewById(R.id.text_view_title_events_count)).getText().toString());
    }

    @Test
    public void freeBannersRotateAndOpenTheirLinks() throws Exception {
        MainActivity activity = startApp();
        // list is called here only to wait for the content sync before the banner is checked.
        list(activity);
        ImageView banner = (ImageView) activity.findViewById(R.id.free_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Each click starts a view intent for the current banner's link. Idling the main looper
        // for two seconds moves on to the next banner, and with two banners the third click lands
        // on the first again.
        assertTrue(banner.performClick());
        assertEquals("https://example.com/promo/1", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        banner.performClick();
        assertEquals("https://example.com/promo/2", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        banner.performClick();
        assertEquals("https://example.com/promo/1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bookingBannerPanelDialsThePhone() throws Exception {
        MainActivity activity = startApp();
        TextView text = (TextView) activity.findViewById(R.id.htmlTextViewBanner);
        // The banner text arrives with the content, so the test waits for it to be non-empty.
        waitFor(() -> text.getText().length() > 0);
        assertEquals("Book a table for tonight", text.getText().toString());
        // the panel slides in frame by frame; each drawn frame steps its scroll
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        // computeScroll is called after each 50 ms step, 30 steps or 1.5 s in all, so the slide
        // can settle into COLLAPSED.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            panel.computeScroll();
        }
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // The panel's button dials the booking phone number as a tel: URI.
        activity.findViewById(R.id.button).performClick();
        assertEquals("tel:+420123456789", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        MainActivity activity = startApp();
        // The share item's action provider exposes the intent it would send. Its text joins a
        // fixed message with the store listing link for this package.
        CustomShareProvider provider = (CustomShareProvider) android.support.v4.view.MenuItemCompat
                .getActionProvider(menu(activity).findItem(R.id.menu_item_share));
        Intent share = provider.getShareIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Check out this cool app! https://play.google.com/store/apps/details?id=com.lannoren.appmakerstorenative",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchListsMatchingGadgetsAndOpensOne() throws Exception {
        MainActivity activity = startApp();
        list(activity);
        // The test waits for the search view to be shown, as a sign that the home screen has
        // finished setting up.
        waitFor(() -> activity.findViewById(R.id.search_view) != null && activity.findViewById(R.id.search_view).getVisibility() == View.VISIBLE);
        // the system's search manager turns a submitted query into this intent for the searchable activity
        Intent search = new Intent(app, SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "o");
        // setup() takes the activity through its lifecycle, so its results list is built from the
        // query.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ListView list = (ListView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        // The query "o" matches three of the five titles. Take-away and Events contain no 'o', so
        // they are left out.
        assertEquals(Arrays.asList("Blog", "Contact us", "Booking"), rows(list.getAdapter(), list));
        // The click passes 10 as the row id. The activity it starts must be GadgetActivity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 10);
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(GadgetActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void tappingAGadgetOpensItsScreen() throws Exception {
        MainActivity activity = startApp();
        ListView list = list(activity);
        // Gadget rows begin after the header views, so the first gadget's position equals the
        // header count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 10);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GadgetActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent names the fragment class GadgetActivity should show, here the blog's
        // main fragment.
        assertEquals("com.lannoren.appmakerstorenative.gadgets.blog.BlogMainFragment", opened.getStringExtra("fragment"));
        // The fifth row, Booking, clicked with id 50, must start no activity.
        list.performItemClick(list.getAdapter().getView(first + 4, null, list), first + 4, 50);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A token row inserted before start makes the app begin logged in, which makes the logout menu
     * item visible.
     */
    private MainActivity startLoggedIn() throws Exception {
        ContentValues values = new ContentValues();
        values.put("token", "token-1");
        app.getContentResolver().insert(AppProvider.contentUri("login_user"), values);
        return startApp();
    }

    @Test
    public void logoutOnlineRechecksTheStatus() throws Exception {
        // Protection is off at start, so the home screen shows. It is switched on in the fixture
        // before logout, so only a fresh online status check can bring up the login fragment.
        server.data.getAsJsonObject("status").addProperty("protection", false);
        MainActivity activity = startLoggedIn();
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.menu_item_user_logout).isVisible());
        server.data.getAsJsonObject("status").addProperty("protection", true);
        menu.performIdentifierAction(R.id.menu_item_user_logout, 0);
        // Logout clears both the in-memory token and the stored login_user row.
        assertNull(DataStore.LoginUser.getToken());
        assertNull(value("login_user", "token", null));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void logoutOfflineFollowsTheStoredProtection() throws Exception {
        MainActivity activity = startLoggedIn();
        Menu menu = menu(activity);
        // With no active network the status cannot be rechecked. With the stored protection off,
        // logout only hides the account menu items.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu.performIdentifierAction(R.id.menu_item_user_logout, 0);
        assertFalse(menu.findItem(R.id.menu_item_user_logout).isVisible());
        assertFalse(menu.findItem(R.id.menu_item_profile).isVisible());

        // Protection is set in the stored status and a token is restored. This shows that an
        // offline logout follows the stored value and opens the login fragment.
        ContentValues protection = new ContentValues();
        protection.put("protection", 1);
        app.getContentResolver().update(AppProvider.contentUri("app_status"), protection, null, null);
        DataStore.LoginUser.setToken("token-1");
        menu.performIdentifierAction(R.id.menu_item_user_logout, 0);
        // idle() runs the pending fragment transaction before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheApp() {
        // A push intent with a sender and a message is delivered straight to the service. The
        // notification is read right after startCommand, so its handling must already have run.
        Intent message = new Intent(app, GcmIntentService.class).putExtra("from", "sender-1").putExtra("message", "Table ready");
        Robolectric.buildService(GcmIntentService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the service's fixed NOTIFICATION_ID, which is how it is
        // looked up here.
        Notification notification = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("App Maker Store", shadowOf(notification).getContentTitle().toString());
        assertEquals("Table ready", shadowOf(notification).getContentText().toString());
        // Tapping the notification fires a pending intent whose saved intent targets MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
