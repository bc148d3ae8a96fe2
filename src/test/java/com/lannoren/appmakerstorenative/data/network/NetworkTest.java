/*
 * Runs the app's network requests against the test server and checks what each request writes to
 * the content provider's tables. Each test runs a request through run, then reads rows back with
 * count and value, which take a table, a column or selection, and its arguments. Content sync is
 * run twice to show that a second sync replaces rows instead of adding to them, and that it keeps
 * a flag cleared on the device. The failure tests rely on run throwing SpiceException and on
 * ErrorResponse.from turning that into either the server's message or a network error text.
 */
package com.lannoren.appmakerstorenative.data.network;

import android.content.ContentValues;

import com.lannoren.appmakerstorenative.AppTestCase;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.entity.AppStatusSettings;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.entity.LoginUserTokenResponse;
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel;
import com.lannoren.appmakerstorenative.data.network.request.AppContentRequest;
import com.lannoren.appmakerstorenative.data.network.request.AppStatusRequest;
import com.lannoren.appmakerstorenative.data.network.request.EndUserLoginRequest;
import com.lannoren.appmakerstorenative.data.network.request.TakeAwayGadgetItemsRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class NetworkTest extends AppTestCase {

    @Test
    public void contentSyncStoresEverythingAndASecondSyncReplacesIt() throws Exception {
        // The first sync fills an empty database. The counts below are fixture numbers per parent,
        // for example two blog items under parent 10 and nine form fields under parent 20.
        run(new AppContentRequest(app));
        assertEquals("Demo Bistro", value("app_content", "name", null));
        assertEquals(6, count("gadget", null));
        assertEquals(2, count("blog_item", "parent_id = ?", "10"));
        assertEquals(9, count("form_editor_item", "parent_id = ?", "20"));
        assertEquals(2, count("form_editor_select_options", "parentId = ?", "204"));
        // Location options are stored as one JSON string column, so the whole serialised array is
        // compared.
        assertEquals("[{\"id\":1,\"title\":\"Old town\",\"address\":\"Main St 1\",\"latitude\":\"50.087\",\"longitude\":\"14.421\"}]",
                value("form_editor_item", "location_options", "_id = ?", "208"));
        // The column argument here is an SQL expression. It yields 1 only when field 209's rule
        // uses the 'is' operator and its rules_input is non-zero, so two columns are checked in
        // one read.
        assertEquals("1", value("form_editor_conditional_logic", "rules_operator = 'is' AND rules_input", "field_id = ?", "209"));
        assertEquals(4, count("key_value_saveable", "gadget_id = ?", "30"));
        assertEquals(2, count("banner_images", null));
        // Gadget 40 starts with two events flagged as new, so its events_count is 2.
        assertEquals("2", value("gadget", "events_count", "_id = ?", "40"));

        // Event 401 is marked as seen on the device before the resync. This checks that the sync
        // keeps the flag and recomputes events_count from it: 2 new minus 1 seen gives 1.
        ContentValues seen = new ContentValues();
        seen.put("is_new", 0);
        app.getContentResolver().update(AppProvider.contentUri("events_gadget_item", 401), seen, null, null);
        run(new AppContentRequest(app));
        // The gadget and banner totals match the first run exactly, so the second sync replaced
        // old rows rather than appending copies.
        assertEquals(6, count("gadget", null));
        assertEquals(8, count("key_value_saveable", null));
        assertEquals(2, count("banner_images", null));
        assertEquals(1, count("form_editor_conditional_logic", null));
        assertEquals("0", value("events_gadget_item", "is_new", "_id = ?", "401"));
        assertEquals("1", value("gadget", "events_count", "_id = ?", "40"));
    }

    @Test
    public void statusIsStoredAndLoaded() throws Exception {
        // Exactly one app_status row exists and the AppStatusSettings singleton reports itself
        // loaded, so the request both stores the status and caches it.
        run(new AppStatusRequest(app));
        assertEquals("demo", value("app_status", "viewuid", null));
        assertEquals(1, count("app_status", null));
        assertTrue(AppStatusSettings.getInstance().isLoaded());
        assertEquals("paypal-demo-client", AppStatusSettings.getInstance().getPaypalClientId());
    }

    @Test
    public void failuresCarryTheServersMessageOrNetworkError() throws Exception {
        // Changing app_key in the fixture makes the server reject the request. The assertion
        // checks that the server's own message reaches the exception.
        server.data.addProperty("app_key", "another-app");
        try {
            run(new AppStatusRequest(app));
            fail();
        } catch (SpiceException e) {
            assertEquals("Unknown app", ErrorResponse.from(e).toString());
        }
        // With the server stopped there is no response body, so ErrorResponse falls back to a
        // generic network error text.
        server.stop();
        try {
            run(new AppStatusRequest(app));
            fail();
        } catch (SpiceException e) {
            assertEquals("Network error", ErrorResponse.from(e).toString());
        }
    }

    @Test
    public void loginGivesATokenOrTheServersMessage() throws Exception {
        // Correct credentials give a response with a non-null token. A wrong password must throw
        // instead, carrying the server's message.
        LoginUserTokenResponse response = run(new EndUserLoginRequest(app, new LoginModel("anna", "secret1")));
        assertNotNull(response.getToken());
        try {
            run(new EndUserLoginRequest(app, new LoginModel("anna", "wrong")));
            fail();
        } catch (SpiceException e) {
            assertEquals("Wrong login or password", ErrorResponse.from(e).toString());
        }
    }

    @Test
    public void takeAwayItemsAreStoredWithPricesUnderTheirParents() throws Exception {
        // With 0 as the last argument, items directly under gadget 30 get parent_id 30, while
        // nested items get their parent item's id. For example, item 311 sits under 301 and has
        // two prices.
        run(new TakeAwayGadgetItemsRequest(app, 30, 0));
        assertEquals(4, count("take_away_item", null));
        assertEquals("301", value("take_away_item", "parent_id", "_id = ?", "311"));
        assertEquals("30", value("take_away_item", "parent_id", "_id = ?", "302"));
        assertEquals(2, count("take_away_item_price", "parent_id = ?", "311"));
        // Reloading under item 301 still leaves four items and four prices, so rows are replaced,
        // not duplicated. Item 312 keeps 301 as its parent.
        run(new TakeAwayGadgetItemsRequest(app, 30, 301));
        assertEquals(4, count("take_away_item", null));
        assertEquals(4, count("take_away_item_price", null));
        assertEquals("301", value("take_away_item", "parent_id", "_id = ?", "312"));
    }
}
