/*
 * Builds lists of provider operations for the content sync and for take-away item trees; the
 * caller supplies the list and applies it. saveItemToOperations queues a delete of every content
 * table, then inserts for the app, each gadget, the items of the gadget kinds in ITEM_TABLES,
 * their select options and each gadget setting. saveItemsToOperations walks items and their
 * children recursively, replacing each item's prices and subproducts. Both use toValues to flatten
 * JSON primitives into column values.
 */
package com.lannoren.appmakerstorenative.data.network.util;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.AppContent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns server content into provider operations: every table it fills is cleared first, so a new
 * sync replaces the last one.
 */
public class ContentSaveableSaver {

    /**
     * The gadgets whose items this app stores, by gadget key.
     */
    private static final Map<String, String> ITEM_TABLES = new HashMap<>();

    static {
        // A gadget whose key is missing here still gets its gadget row and settings, but its items
        // are not stored.
        ITEM_TABLES.put("blog", "blog_item");
        ITEM_TABLES.put("form_editor", "form_editor_item");
        ITEM_TABLES.put("events", "events_gadget_item");
    }

    /**
     * Every table the sync below inserts into is listed here; a table added to the inserts but not
     * here would keep rows from earlier syncs.
     */
    private static final String[] CONTENT_TABLES = {"app_content", "gadget", "blog_item", "form_editor_item",
            "form_editor_select_options", "events_gadget_item", "key_value_saveable"};

    public void saveItemToOperations(AppContent content, ArrayList<ContentProviderOperation> operations) {
        // All deletes are queued before any insert, so when the list is applied in order the old
        // rows are gone before new ones arrive.
        for (String table : CONTENT_TABLES) {
            operations.add(ContentProviderOperation.newDelete(AppProvider.contentUri(table)).build());
        }
        insert(operations, "app_content", toValues(content.getApp()));
        for (JsonObject gadget : content.getGadgets()) {
            // getAsLong throws if a gadget has no _id. This id becomes parent_id of the gadget's
            // items and the owner of its settings.
            long gadgetId = gadget.get("_id").getAsLong();
            insert(operations, "gadget", toValues(gadget));
            // Throws if the gadget has no key member, since get returns null.
            String table = ITEM_TABLES.get(gadget.get("key").getAsString());
            if (table != null && gadget.has("items")) {
                for (JsonElement element : gadget.getAsJsonArray("items")) {
                    JsonObject item = element.getAsJsonObject();
                    ContentValues values = toValues(item);
                    // The gadget id overrides any parent_id the item itself carried, because put
                    // replaces the value toValues wrote.
                    values.put("parent_id", gadgetId);
                    if (item.has("location_options")) {
                        // toValues skips objects and arrays, so location_options is kept as its
                        // JSON text.
                        values.put("location_options", item.get("location_options").toString());
                    }
                    insert(operations, table, values);
                    if (item.has("select_options")) {
                        for (JsonElement option : item.getAsJsonArray("select_options")) {
                            ContentValues optionValues = toValues(option.getAsJsonObject());
                            // Select options point to their item through a column named parentId,
                            // not parent_id.
                            optionValues.put("parentId", item.get("_id").getAsLong());
                            insert(operations, "form_editor_select_options", optionValues);
                        }
                    }
                }
            }
            if (gadget.has("settings")) {
                for (Map.Entry<String, JsonElement> setting : gadget.getAsJsonObject("settings").entrySet()) {
                    // Each setting becomes its own key_value_saveable row for this gadget id and
                    // setting name; getAsJsonPrimitive throws if a setting is an object or an
                    // array.
                    insert(operations, "key_value_saveable", DataStore.KeyValueSaveable.toValues(gadgetId,
                            setting.getKey(), setting.getValue().getAsJsonPrimitive()));
                }
            }
        }
    }

    /**
     * Take-away items with their prices, subproducts and children. An item without its own
     * parent_id hangs under parentId; stored items are replaced by id.
     */
    public void saveItemsToOperations(List<JsonObject> items, long parentId, ArrayList<ContentProviderOperation> operations) {
        // A null list queues nothing; an empty list does the same through the loop.
        if (items == null) {
            return;
        }
        for (JsonObject item : items) {
            long id = item.get("_id").getAsLong();
            ContentValues values = toValues(item);
            // An item's own parent_id from the server wins. Example: with no parent_id and a
            // parentId of 5, the row gets parent_id 5.
            if (!values.containsKey("parent_id")) {
                values.put("parent_id", parentId);
            }
            insert(operations, "take_away_item", values);
            String[] byItem = {String.valueOf(id)};
            // Only this item's prices and subproducts are deleted, so those of items outside this
            // batch stay.
            operations.add(ContentProviderOperation.newDelete(AppProvider.contentUri("take_away_item_price"))
                    .withSelection("parent_id = ?", byItem).build());
            operations.add(ContentProviderOperation.newDelete(AppProvider.contentUri("take_away_item_subproduct"))
                    .withSelection("parent_id = ?", byItem).build());
            // One loop handles both arrays, picking the table by name: prices go to
            // take_away_item_price, subproducts to take_away_item_subproduct.
            for (String part : new String[]{"prices", "subproducts"}) {
                if (item.has(part)) {
                    for (JsonElement element : item.getAsJsonArray(part)) {
                        ContentValues partValues = toValues(element.getAsJsonObject());
                        partValues.put("parent_id", id);
                        insert(operations, part.equals("prices") ? "take_away_item_price" : "take_away_item_subproduct", partValues);
                    }
                }
            }
            if (item.has("children")) {
                List<JsonObject> children = new ArrayList<>();
                for (JsonElement child : item.getAsJsonArray("children")) {
                    children.add(child.getAsJsonObject());
                }
                // Children default to this item's id as parent, recursing to any depth; their
                // operations come after the parent's insert and price rows in the list.
                saveItemsToOperations(children, id, operations);
            }
        }
    }

    /**
     * The plain members of a JSON object as column values; nested objects and arrays are left to
     * the caller. Booleans become 1 or 0.
     */
    public static ContentValues toValues(JsonObject object) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // A JSON null becomes a NULL column rather than being dropped.
            if (value.isJsonNull()) {
                values.putNull(entry.getKey());
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    values.put(entry.getKey(), primitive.getAsBoolean() ? 1 : 0);
                } else if (primitive.isNumber() && primitive.getAsString().matches("-?\\d+")) {
                    values.put(entry.getKey(), primitive.getAsLong());
                } else if (primitive.isNumber()) {
                    values.put(entry.getKey(), primitive.getAsDouble());
                } else {
                    // Strings are stored as text unchanged.
                    values.put(entry.getKey(), primitive.getAsString());
                }
            }
        }
        return values;
    }

    private static void insert(ArrayList<ContentProviderOperation> operations, String table, ContentValues values) {
        operations.add(ContentProviderOperation.newInsert(AppProvider.contentUri(table)).withValues(values).build());
    }
}
