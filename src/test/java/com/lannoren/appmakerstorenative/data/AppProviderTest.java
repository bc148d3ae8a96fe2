/*
 * Exercises the content provider under Robolectric. It covers insert, update, delete and query by
 * table uri and item uri, and bulk inserts under both conflict modes. It also covers batched
 * inserts read through a joined view with grouping and limits, MIME types and rejected uris, and
 * round trips of app status settings and stored credentials.
 */
package com.lannoren.appmakerstorenative.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.entity.AppStatusSettings;
import com.lannoren.appmakerstorenative.managers.CredentialsManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Position mirrors the id, which the query below uses as a second filter.
     */
    private static ContentValues gadget(long id, String title) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("position", id);
        return values;
    }

    /**
     * Empty args are passed as null selection arguments.
     */
    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void storesUpdatesAndDeletesRows() {
        Uri inserted = resolver.insert(AppProvider.contentUri("gadget"), gadget(7, "Blog"));
        // Inserting through a table uri returns the item uri for the new id.
        assertEquals(AppProvider.contentUri("gadget", 7), inserted);
        resolver.insert(AppProvider.contentUri("gadget"), gadget(8, "Shop"));

        ContentValues rename = new ContentValues();
        rename.put("title", "News");
        assertEquals(1, resolver.update(AppProvider.contentUri("gadget", 7), rename, null, null));
        // An item uri plus a selection narrows the result to rows matching both, here gadget 7
        // alone.
        Cursor cursor = resolver.query(AppProvider.contentUri("gadget", 7), null, "position = ?", new String[]{"7"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("News", cursor.getString(cursor.getColumnIndex("title")));
        assertEquals(1, cursor.getCount());
        cursor.close();

        // Deleting by item uri and by selection each report one row, which leaves the table empty.
        assertEquals(1, resolver.delete(AppProvider.contentUri("gadget", 8), null, null));
        assertEquals(1, resolver.delete(AppProvider.contentUri("gadget"), "title = ?", new String[]{"News"}));
        assertEquals(0, count(AppProvider.contentUri("gadget"), null));

        ContentValues qrCode = new ContentValues();
        qrCode.put("_id", 1);
        qrCode.put("phone", "0123");
        // A second table keyed by _id, read back through its item uri.
        resolver.insert(AppProvider.contentUri("qr_code_item"), qrCode);
        Cursor phone = resolver.query(AppProvider.contentUri("qr_code_item", 1), null, null, null, null);
        assertTrue(phone.moveToFirst());
        assertEquals("0123", phone.getString(phone.getColumnIndex("phone")));
        phone.close();
    }

    @Test
    public void bulkInsertModesDecideClashingRows() {
        ContentValues[] rows = {gadget(1, "A"), gadget(2, "B")};
        // Both new rows go in, so the count is 2.
        assertEquals(2, resolver.bulkInsert(AppProvider.contentUriBulkInsert("gadget", AppProvider.BulkInsertConflictMode.INSERT), rows));
        ContentValues[] again = {gadget(1, "A2"), gadget(3, "C")};
        // In INSERT mode the clashing id 1 is skipped: only C goes in, so the count is 1 and A
        // keeps its title.
        assertEquals(1, resolver.bulkInsert(AppProvider.contentUriBulkInsert("gadget", AppProvider.BulkInsertConflictMode.INSERT), again));
        assertEquals(1, count(AppProvider.contentUri("gadget"), "title = ?", "A"));
        assertEquals(1, count(AppProvider.contentUri("gadget"), "title = ?", "C"));
        // REPLACE writes both rows: A2 overwrites id 1 and C is written again, leaving ids 1, 2
        // and 3.
        assertEquals(2, resolver.bulkInsert(AppProvider.contentUriBulkInsert("gadget", AppProvider.BulkInsertConflictMode.REPLACE), again));
        assertEquals(1, count(AppProvider.contentUri("gadget"), "title = ?", "A2"));
        assertEquals(3, count(AppProvider.contentUri("gadget"), null));
    }

    @Test
    public void viewsGroupAndLimitAndBatchesApply() throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        // Three items under parent 30, each with prices 2.5 and 3.5 and remote ids item*10 and
        // item*10+1, for example 10 and 11 for item 1.
        for (long item = 1; item <= 3; item++) {
            batch.add(ContentProviderOperation.newInsert(AppProvider.contentUri("take_away_item"))
                    .withValue("_id", item).withValue("title", "Item " + item).withValue("parent_id", 30).build());
            for (int price = 0; price < 2; price++) {
                batch.add(ContentProviderOperation.newInsert(AppProvider.contentUri("take_away_item_price"))
                        .withValue("parent_id", item).withValue("remote_id", item * 10 + price).withValue("price", 2.5 + price).build());
            }
        }
        // One result per operation: 3 items plus 6 prices makes 9.
        assertEquals(9, resolver.applyBatch(AppProvider.AUTHORITY, batch).length);

        // The view yields one row per price, so there are 6 rows.
        assertEquals(6, count(AppProvider.contentUri("take_away_price_view"), null));
        Uri grouped = AppProvider.contentUriGroupBy("take_away_price_view",
                "_id HAVING take_away_item_price_remote_id = MIN(take_away_item_price_remote_id)");
        Cursor cursor = resolver.query(grouped, null, "take_away_item_parent_id = ?", new String[]{"30"}, "_id");
        assertEquals(3, cursor.getCount());
        cursor.moveToFirst();
        // Sorted by _id, item 1 comes first, and its lowest remote id, 10, has the price 2.5.
        assertEquals(2.5, cursor.getDouble(cursor.getColumnIndex("take_away_item_price_price")), 0);
        cursor.close();
        // The limit uri caps the 6 view rows at 2.
        assertEquals(2, count(AppProvider.contentUriWithLimit("take_away_price_view", 2), null));
    }

    @Test
    public void reportsTypesAndRejectsUnknownUris() {
        // A table uri reports the dir type and an item uri reports the item type.
        assertEquals("vnd.android.cursor.dir/vnd.com.lannoren.appLITE.provider.data.dir", resolver.getType(AppProvider.contentUri("blog_item")));
        assertEquals("vnd.android.cursor.item/vnd.com.lannoren.appLITE.provider.data.item", resolver.getType(AppProvider.contentUri("blog_item", 3)));
        try {
            resolver.query(AppProvider.contentUri("no_such_table"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // The view accepts queries but rejects inserts with IllegalArgumentException.
            resolver.insert(AppProvider.contentUri("take_away_price_view"), gadget(1, "x"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void appStatusRoundTripsThroughItsTable() {
        AppStatusSettings status = new Gson().fromJson("{\"viewuid\":\"v1\",\"protection\":true,\"search_in_app_available\":true,"
                + "\"end_user_fields\":[{\"name\":\"phone\",\"is_obligatory\":true}]}", AppStatusSettings.class);
        // Settings parsed from JSON are inserted as content values and read back through
        // fromCursor; the single field marked obligatory is counted.
        resolver.insert(AppProvider.contentUri("app_status"), status.toValues());
        Cursor cursor = resolver.query(AppProvider.contentUri("app_status"), null, null, null, null);
        AppStatusSettings loaded = new AppStatusSettings();
        assertTrue(loaded.fromCursor(cursor));
        cursor.close();
        assertEquals("v1", loaded.getViewuid());
        assertTrue(loaded.isProtection());
        assertTrue(loaded.isSearchInAppAvailable());
        assertEquals(1, loaded.getEndUserObligatoryFields().size());
    }

    @Test
    public void credentialsAreKeptAndReadBack() {
        // Nothing has been saved yet, so the Facebook app id reads null.
        assertNull(CredentialsManager.getFacebookAppId(RuntimeEnvironment.getApplication()));
        AppCredentials credentials = new Gson().fromJson("{\"stripe_public_key\":\"pk_1\",\"fb_app_id\":\"fb_2\"}", AppCredentials.class);
        // After saving, both keys read back through the manager.
        CredentialsManager.save(RuntimeEnvironment.getApplication(), credentials);
        assertEquals("pk_1", CredentialsManager.getCredentials(RuntimeEnvironment.getApplication()).getStripePublicKey());
        assertEquals("fb_2", CredentialsManager.getFacebookAppId(RuntimeEnvironment.getApplication()));
        assertFalse(CredentialsManager.getCredentials(RuntimeEnvironment.getApplication()).getStripePublicKey().isEmpty());
    }
}
