package com.lannoren.appmakerstorenative.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lannoren.appmakerstorenative.data.entity.FormEditorLocation;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The table models the provider was generated from, with the members the app uses.
 */
public class DataStore {

    /**
     * The end user of this device: one row in login_user, with the tokens also kept in memory.
     */
    public static class LoginUser {
        public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

        private static String sToken;
        private static String sSessionToken;

        public static String getToken() {
            return sToken;
        }

        public static void setToken(String token) {
            sToken = token;
        }

        /**
         * Loads the stored login token, so a user logged in earlier stays logged in.
         */
        public static void loadToken(Context context) {
            sToken = read(context, "token");
        }

        /**
         * Loads the stored take-away session token into memory.
         */
        public static void saveSessionToken(Context context) {
            sSessionToken = read(context, "session_token");
        }

        public static String getSessionToken() {
            return sSessionToken;
        }

        /**
         * Writes the values into the single login_user row, inserting it when there is none.
         */
        public static void store(Context context, ContentValues values) {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = AppProvider.contentUri("login_user");
            if (resolver.update(uri, values, null, null) == 0) {
                resolver.insert(uri, values);
            }
        }

        private static String read(Context context, String column) {
            Cursor cursor = context.getContentResolver().query(AppProvider.contentUri("login_user"),
                    new String[]{column}, null, null, null);
            String value = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
            return value;
        }
    }

    /**
     * A gadget setting in key_value_saveable, typed by the JSON value it came from.
     */
    public static class KeyValueSaveable {
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_INT = 1;
        public static final int TYPE_REAL = 2;

        private final int type;
        private final String text;
        private final long number;
        private final double real;

        KeyValueSaveable(Cursor cursor) {
            type = CursorUtils.getInt(cursor, "type");
            text = CursorUtils.getString(cursor, "value_text");
            number = CursorUtils.getLong(cursor, "value_int");
            real = cursor.getDouble(cursor.getColumnIndex("value_real"));
        }

        public String getAsString() {
            switch (type) {
                case TYPE_INT:
                    return String.valueOf(number);
                case TYPE_REAL:
                    return String.valueOf(real);
                default:
                    return text;
            }
        }

        public boolean getAsBoolean() {
            switch (type) {
                case TYPE_INT:
                    return number != 0;
                case TYPE_REAL:
                    return real != 0;
                default:
                    return "true".equalsIgnoreCase(text) || "1".equals(text);
            }
        }

        /**
         * The row for one setting of a gadget: booleans and whole numbers go to value_int,
         * fractions to value_real, anything else to value_text.
         */
        public static ContentValues toValues(long gadgetId, String key, JsonPrimitive value) {
            ContentValues values = new ContentValues();
            values.put("gadget_id", gadgetId);
            values.put("key", key);
            if (value.isBoolean()) {
                values.put("type", TYPE_INT);
                values.put("value_int", value.getAsBoolean() ? 1 : 0);
            } else if (value.isNumber() && value.getAsString().matches("-?\\d+")) {
                values.put("type", TYPE_INT);
                values.put("value_int", value.getAsLong());
            } else if (value.isNumber()) {
                values.put("type", TYPE_REAL);
                values.put("value_real", value.getAsDouble());
            } else {
                values.put("type", TYPE_TEXT);
                values.put("value_text", value.getAsString());
            }
            return values;
        }

        /**
         * All settings of a cursor over key_value_saveable, by key; a missing key gives null.
         */
        public static class Result {
            private final Map<String, KeyValueSaveable> settings = new HashMap<>();

            public Result(Cursor cursor) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    settings.put(CursorUtils.getString(cursor, "key"), new KeyValueSaveable(cursor));
                }
            }

            public KeyValueSaveable get(String key) {
                return settings.get(key);
            }
        }
    }

    public static class TakeAwayGadgetItem {
        /**
         * The server's answer for a take-away gadget: its items, each with the take_away_item
         * columns, "prices", "subproducts" and nested "children".
         */
        public static class TakeAwayGadgetItemWrapper {
            public ArrayList<JsonObject> items;
        }
    }

    public static class FormEditorGadgetItem {
        /**
         * form_editor_item.location_options holds the places as a JSON array; none gives an empty
         * list.
         */
        public static List<FormEditorLocation> getLocationsListFromJson(String json) {
            List<FormEditorLocation> list = new Gson().fromJson(json, new TypeToken<ArrayList<FormEditorLocation>>() {
            }.getType());
            return list == null ? new ArrayList<FormEditorLocation>() : list;
        }
    }
}
