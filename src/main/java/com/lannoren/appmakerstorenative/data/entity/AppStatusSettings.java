/*
 * Holds the app's status settings. They are filled either by Gson from JSON, through the
 * @SerializedName keys, or from the first row of the app_status table, and are written back to
 * that table as ContentValues. The annotated static constants name that table's columns; toValues
 * and fromCursor map between those columns and the fields. The custom-field list exists only on
 * the JSON side: toValues does not store it and fromCursor does not read it. getInstance hands out
 * one shared object, which is created empty on first call and filled in place by fromCursor.
 */
package com.lannoren.appmakerstorenative.data.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.annotatedsql.annotation.provider.URI;
import com.annotatedsql.annotation.sql.Column;
import com.annotatedsql.annotation.sql.Table;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Table(AppStatusSettings.TABLE_NAME)
public class AppStatusSettings {

    public static final String TABLE_NAME = "app_status";

    /**
     * The content path is the same string as the table name.
     */
    @URI
    public static final String CONTENT_URI = "app_status";

    @Column(type = Column.Type.INTEGER)
    public static final String ID = "_id";
    @Column(type = Column.Type.TEXT)
    public static final String VIEWUID = "viewuid";
    @Column(type = Column.Type.INTEGER)
    public static final String USER_ID = "user_id";
    @Column(type = Column.Type.TEXT)
    public static final String PRIVACY_POLICY_TEXT = "privacy_policy_text";
    @Column(type = Column.Type.TEXT)
    public static final String NAME = "name";
    @Column(type = Column.Type.INTEGER)
    public static final String UPDATE_AT = "updated_at";
    @Column(type = Column.Type.INTEGER)
    public static final String PROTECTION = "protection";
    @Column(type = Column.Type.INTEGER)
    public static final String CAN_REGISTER = "can_register";
    @Column(type = Column.Type.INTEGER)
    public static final String IS_CY_DOMAIN = "is_cy_domain";
    @Column(type = Column.Type.TEXT)
    public static final String PAYPAL_CLIENT_ID = "paypal_client_id";
    /**
     * Holds the end-user field list as JSON text. The column is end_user_obligatory_fields, while
     * the JSON key that fills the field is end_user_fields.
     */
    @Column(type = Column.Type.TEXT)
    public static final String OBLIGATORY_FIELDS = "end_user_obligatory_fields";
    @Column(type = Column.Type.INTEGER)
    public static final String SEARCH_IN_APP_AVAILABLE = "search_in_app_available";

    private long id;
    private String viewuid;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("privacy_policy_text")
    private String privacyPolicyText;
    private String name;
    @SerializedName("updated_at")
    private long updatedAt;
    private boolean protection;
    /**
     * Boxed so it can stay null when the JSON has no can_register key; toValues then stores null
     * for it.
     */
    @SerializedName("can_register")
    private Boolean canRegister;
    @SerializedName("is_cy_domain")
    private boolean isCyDomain;
    /**
     * Never written to or read from the table, so after a load from the database it keeps whatever
     * the object held before.
     */
    @SerializedName("custom_end_user_fields")
    private EndUserCustomField.EndUserCustomFieldsList customFieldsList;
    @SerializedName("end_user_fields")
    private ArrayList<EndUserField> endUserObligatoryFields;
    @SerializedName("paypal_client_id")
    private String paypalClientId;
    @SerializedName("search_in_app_available")
    private boolean isSearchInAppAvailable;

    /**
     * Set only by fromCursor; stays false until a call finds a row.
     */
    private boolean isLoaded = false;

    private static AppStatusSettings sInstance;

    public static AppStatusSettings getInstance(){
        if(sInstance == null){
            sInstance = new AppStatusSettings();
        }
        return sInstance;
    }

    public long getId() {
        return id;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public String getViewuid() {
        return viewuid;
    }

    public long getUserId() {
        return userId;
    }

    public String getPrivacyPolicyText() {
        return privacyPolicyText;
    }

    public String getName() {
        return name;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isProtection() {
        return protection;
    }

    public Boolean getCanRegister() {
        return canRegister;
    }

    public boolean isCyDomain() {
        return isCyDomain;
    }

    public ArrayList<EndUserField> getEndUserObligatoryFields() {
        return endUserObligatoryFields;
    }

    public EndUserCustomField.EndUserCustomFieldsList getCustomFieldsList() {
        return customFieldsList;
    }

    public boolean isSearchInAppAvailable() {
        return isSearchInAppAvailable;
    }

    public String getPaypalClientId() {
        return paypalClientId;
    }

    /**
     * The boolean fields go in as Boolean values, which SQLite stores as 1 or 0.
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(VIEWUID, viewuid);
        values.put(USER_ID, userId);
        values.put(PRIVACY_POLICY_TEXT, privacyPolicyText);
        values.put(NAME, name);
        values.put(UPDATE_AT, updatedAt);
        values.put(PROTECTION, protection);
        values.put(CAN_REGISTER, canRegister);
        values.put(IS_CY_DOMAIN, isCyDomain);
        values.put(PAYPAL_CLIENT_ID, paypalClientId);
        // Gson turns a null list into the text "null", and fromCursor parses that back to a null
        // list, so the round trip keeps null.
        values.put(OBLIGATORY_FIELDS, new Gson().toJson(endUserObligatoryFields));
        values.put(SEARCH_IN_APP_AVAILABLE, isSearchInAppAvailable);
        return values;
    }

    /**
     * Reads only the first row. If the cursor is empty, it returns false and leaves every field as
     * it was. The single = in the condition both records the result in isLoaded and tests it.
     */
    public boolean fromCursor(Cursor cursor) {
        if (isLoaded = cursor.moveToFirst()) {
            id = CursorUtils.getInt(cursor, ID);
            viewuid = CursorUtils.getString(cursor, VIEWUID);
            userId = CursorUtils.getLong(cursor, USER_ID);
            privacyPolicyText = CursorUtils.getString(cursor, PRIVACY_POLICY_TEXT);
            name = CursorUtils.getString(cursor, NAME);
            updatedAt = CursorUtils.getLong(cursor, UPDATE_AT);
            protection = CursorUtils.getBoolean(cursor, PROTECTION);
            canRegister = CursorUtils.getBoolean(cursor, CAN_REGISTER);
            isCyDomain = CursorUtils.getBoolean(cursor, IS_CY_DOMAIN);
            paypalClientId = CursorUtils.getString(cursor, PAYPAL_CLIENT_ID);
            isSearchInAppAvailable = CursorUtils.getBoolean(cursor, SEARCH_IN_APP_AVAILABLE);
            // The anonymous TypeToken subclass keeps the ArrayList<EndUserField> element type that
            // erasure would drop, so Gson builds EndUserField objects rather than maps. A null
            // column value gives a null list.
            Type type = new TypeToken<ArrayList<EndUserField>>(){}.getType();
            endUserObligatoryFields = (new Gson()).fromJson(CursorUtils.getString(cursor, OBLIGATORY_FIELDS), type);
        }
        return isLoaded;
    }
}
