/*
 * Exposes one SQLite database through content URIs: the path names a table or view, an optional
 * numeric last segment selects a row by _id, and a static UriMatcher turns the path into a code
 * each CRUD method maps to a table. query accepts table, row and view paths; insert and bulkInsert
 * accept table paths only; update and delete accept table and row paths; anything else throws
 * IllegalArgumentException. Group-by, limit, conflict-mode and no-notify options ride inside the
 * URI, written by the nested UriBuilder and read back by its static getters. onCreate must run
 * first, since it sets the database helper every other CRUD method uses.
 */
package com.lannoren.appmakerstorenative.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

public class AppProvider extends ContentProvider {

    /**
     * Log tag for the message written when an icMode value cannot be parsed as an integer.
     */
    public static final String TAG = AppProvider.class.getSimpleName();

    /**
     * Suffixes getType appends to one shared vendor subtype, so all dir URIs report the same MIME
     * type and all item URIs another, whatever table they name; callers cannot tell tables apart
     * by type.
     */
    public static final String SUBTYPE_DIR = ".dir";
    public static final String SUBTYPE_ITEM = ".item";

    /**
     * Read by every addURI call and by BASE_URI, so the registered routes and the URIs the
     * builders make share one authority; a URI carrying any other authority gets NO_MATCH.
     */
    public static final String AUTHORITY = "com.lannoren.appLITE.provider.data";

    /**
     * Root of every URI the builders produce: getUriBuilder starts from it and appends table names
     * and ids as path segments.
     */
    public static final Uri BASE_URI = Uri.parse("content://" + AppProvider.AUTHORITY);

    /**
     * Shared by all instances and by the static notifyUri, and filled once in the static block
     * below; a new route must be registered there and given a case in every switch that should
     * accept it, or calls using it reach a default branch and throw.
     */
    protected static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * How bulkInsert handles a row that breaks a constraint. REPLACE writes through
     * InsertHelper.replace, which swaps out the clashing row; INSERT writes through
     * SQLiteDatabase.insert, which leaves the clashing row unstored and moves on. The constant's
     * name is what travels in the biMode parameter and is read back with valueOf, so renaming a
     * constant changes the text URIs must carry.
     */
    public enum BulkInsertConflictMode {
        INSERT, REPLACE
    }

    // The low four bits of every match code hold its type (item, dir or custom).
    protected static final int MATCH_TYPE_MASK = 15;
    /**
     * getType compares these with code & MATCH_TYPE_MASK: 1 gives the shared item MIME type, 2 the
     * shared dir type, and 3 sends the lookup to customTypes.
     */
    protected static final int MATCH_TYPE_ITEM = 1;
    protected static final int MATCH_TYPE_DIR = 2;
    protected static final int MATCH_TYPE_CUSTOM = 3;

    /**
     * Each table owns a pair of codes 32 apart from the next pair: dir = 4096 + 32k + 2 and item =
     * 4096 + 32k + 17. For k = 0 that gives 4098, where 4098 & 15 = 2 (dir), and 4113, where 4113
     * & 15 = 1 (item). getType reads nothing but those low bits, so a new code must be unique and
     * end in the right four bits.
     */
    protected static final int MATCH_CONTACTSANDSOCIALS_CONTENT_URI = 4098;
    protected static final int MATCH_CONTACTSANDSOCIALS_CONTENT_URI_ITEM = 4113;

    protected static final int MATCH_TAG_CONTENT_URI = 4130;
    protected static final int MATCH_TAG_CONTENT_URI_ITEM = 4145;

    protected static final int MATCH_ABOUTUSGADGETITEM_CONTENT_URI = 4162;
    protected static final int MATCH_ABOUTUSGADGETITEM_CONTENT_URI_ITEM = 4177;

    protected static final int MATCH_LOCATIONS_CONTENT_URI = 4194;
    protected static final int MATCH_LOCATIONS_CONTENT_URI_ITEM = 4209;

    protected static final int MATCH_QRCODEGADGETITEM_CONTENT_URI = 4226;
    protected static final int MATCH_QRCODEGADGETITEM_CONTENT_URI_ITEM = 4241;

    protected static final int MATCH_YOUTUBEGADGETITEM_CONTENT_URI = 4258;
    protected static final int MATCH_YOUTUBEGADGETITEM_CONTENT_URI_ITEM = 4273;

    protected static final int MATCH_YOUTUBECHANNEL_CONTENT_URI = 4290;
    protected static final int MATCH_YOUTUBECHANNEL_CONTENT_URI_ITEM = 4305;

    protected static final int MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI = 4322;
    protected static final int MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI_ITEM = 4337;

    protected static final int MATCH_NEWSGADGETITEM_CONTENT_URI = 4354;
    protected static final int MATCH_NEWSGADGETITEM_CONTENT_URI_ITEM = 4369;

    protected static final int MATCH_RADIOGADGETITEM_CONTENT_URI = 4386;
    protected static final int MATCH_RADIOGADGETITEM_CONTENT_URI_ITEM = 4401;

    protected static final int MATCH_GOTOWEBGADGETITEM_CONTENT_URI = 4418;
    protected static final int MATCH_GOTOWEBGADGETITEM_CONTENT_URI_ITEM = 4433;

    protected static final int MATCH_EMPLOYEESGADGETITEM_CONTENT_URI = 4450;
    protected static final int MATCH_EMPLOYEESGADGETITEM_CONTENT_URI_ITEM = 4465;

    protected static final int MATCH_GOODSGADGETITEM_CONTENT_URI = 4482;
    protected static final int MATCH_GOODSGADGETITEM_CONTENT_URI_ITEM = 4497;

    protected static final int MATCH_BLOGGADGETITEM_CONTENT_URI = 4514;
    protected static final int MATCH_BLOGGADGETITEM_CONTENT_URI_ITEM = 4529;

    protected static final int MATCH_TWITTERGADGETITEM_CONTENT_URI = 4546;
    protected static final int MATCH_TWITTERGADGETITEM_CONTENT_URI_ITEM = 4561;

    protected static final int MATCH_INFORMATIONGADGETITEM_CONTENT_URI = 4578;
    protected static final int MATCH_INFORMATIONGADGETITEM_CONTENT_URI_ITEM = 4593;

    protected static final int MATCH_PHOTOGADGETITEM_CONTENT_URI = 4610;
    protected static final int MATCH_PHOTOGADGETITEM_CONTENT_URI_ITEM = 4625;

    protected static final int MATCH_FLICKRGADGETITEM_CONTENT_URI = 4642;
    protected static final int MATCH_FLICKRGADGETITEM_CONTENT_URI_ITEM = 4657;

    protected static final int MATCH_FACEBOOKGADGETITEM_CONTENT_URI = 4674;
    protected static final int MATCH_FACEBOOKGADGETITEM_CONTENT_URI_ITEM = 4689;

    protected static final int MATCH_SUBGADGET_CONTENT_URI = 4706;
    protected static final int MATCH_SUBGADGET_CONTENT_URI_ITEM = 4721;

    protected static final int MATCH_GADGET_CONTENT_URI = 4738;
    protected static final int MATCH_GADGET_CONTENT_URI_ITEM = 4753;

    protected static final int MATCH_KEYVALUESAVEABLE_CONTENT_URI = 4770;
    protected static final int MATCH_KEYVALUESAVEABLE_CONTENT_URI_ITEM = 4785;

    protected static final int MATCH_FORMEDITORGADGETITEM_CONTENT_URI = 4802;
    protected static final int MATCH_FORMEDITORGADGETITEM_CONTENT_URI_ITEM = 4817;

    protected static final int MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI = 4834;
    protected static final int MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI_ITEM = 4849;

    protected static final int MATCH_EVENTSGADGETITEM_CONTENT_URI = 4866;
    protected static final int MATCH_EVENTSGADGETITEM_CONTENT_URI_ITEM = 4881;

    protected static final int MATCH_LINKSGADGETITEM_CONTENT_URI = 4898;
    protected static final int MATCH_LINKSGADGETITEM_CONTENT_URI_ITEM = 4913;

    protected static final int MATCH_PODCASTSGADGETITEM_CONTENT_URI = 4930;
    protected static final int MATCH_PODCASTSGADGETITEM_CONTENT_URI_ITEM = 4945;

    protected static final int MATCH_BOOKINGGADGETITEM_CONTENT_URI = 4962;
    protected static final int MATCH_BOOKINGGADGETITEM_CONTENT_URI_ITEM = 4977;

    protected static final int MATCH_TAKEAWAYGADGETITEM_CONTENT_URI = 4994;
    protected static final int MATCH_TAKEAWAYGADGETITEM_CONTENT_URI_ITEM = 5009;

    protected static final int MATCH_TAKEAWAYPRICE_CONTENT_URI = 5026;
    protected static final int MATCH_TAKEAWAYPRICE_CONTENT_URI_ITEM = 5041;

    protected static final int MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI = 5058;
    protected static final int MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI_ITEM = 5073;

    protected static final int MATCH_TAKEAWAYCART_CONTENT_URI = 5090;
    protected static final int MATCH_TAKEAWAYCART_CONTENT_URI_ITEM = 5105;

    protected static final int MATCH_COUNTRYRESPONSE_CONTENT_URI = 5122;
    protected static final int MATCH_COUNTRYRESPONSE_CONTENT_URI_ITEM = 5137;

    protected static final int MATCH_LOGINUSER_CONTENT_URI = 5154;
    protected static final int MATCH_LOGINUSER_CONTENT_URI_ITEM = 5169;

    protected static final int MATCH_FORECASTGADGETITEM_CONTENT_URI = 5186;
    protected static final int MATCH_FORECASTGADGETITEM_CONTENT_URI_ITEM = 5201;

    protected static final int MATCH_STAMPGADGETITEM_CONTENT_URI = 5218;
    protected static final int MATCH_STAMPGADGETITEM_CONTENT_URI_ITEM = 5233;

    protected static final int MATCH_POIGADGETITEM_CONTENT_URI = 5250;
    protected static final int MATCH_POIGADGETITEM_CONTENT_URI_ITEM = 5265;

    protected static final int MATCH_POISTOREDGEOFENCE_CONTENT_URI = 5282;
    protected static final int MATCH_POISTOREDGEOFENCE_CONTENT_URI_ITEM = 5297;

    protected static final int MATCH_APPCONTENT_CONTENT_URI = 5314;
    protected static final int MATCH_APPCONTENT_CONTENT_URI_ITEM = 5329;

    protected static final int MATCH_APPSTATUSSETTINGS_CONTENT_URI = 5346;
    protected static final int MATCH_APPSTATUSSETTINGS_CONTENT_URI_ITEM = 5361;

    protected static final int MATCH_BANNER_CONTENT_URI = 5378;
    protected static final int MATCH_BANNER_CONTENT_URI_ITEM = 5393;

    protected static final int MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI = 5410;
    protected static final int MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI_ITEM = 5425;

    protected static final int MATCH_CUSTOMFIELD_CONTENT_URI = 5442;
    protected static final int MATCH_CUSTOMFIELD_CONTENT_URI_ITEM = 5457;

    protected static final int MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI = 5474;
    protected static final int MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI_ITEM = 5489;

    protected static final int MATCH_FLICKRITEM_URI = 5506;
    protected static final int MATCH_FLICKRITEM_URI_ITEM = 5521;

    protected static final int MATCH_FORMEDITORITEMKEEP_CONTENT_URI = 5538;
    protected static final int MATCH_FORMEDITORITEMKEEP_CONTENT_URI_ITEM = 5553;

    protected static final int MATCH_NEWSITEM_CONTENT_URI = 5570;
    protected static final int MATCH_NEWSITEM_CONTENT_URI_ITEM = 5585;

    protected static final int MATCH_ISSUANCE_CONTENT_URI = 5602;
    protected static final int MATCH_ISSUANCE_CONTENT_URI_ITEM = 5617;

    protected static final int MATCH_TWITTERITEMRESPONSE_CONTENT_URI = 5634;
    protected static final int MATCH_TWITTERITEMRESPONSE_CONTENT_URI_ITEM = 5649;

    /**
     * View codes come singly, 16 apart from 5666 up to 5746, and each still ends in 2 (5666 & 15 =
     * 2, 5682 & 15 = 2), so getType reports them as dir. They have no item code and only query's
     * switch lists them, so insert, bulkInsert, update and delete throw for them.
     */
    protected static final int MATCH_TAKEAWAYPRICEVIEW_CONTENT_URI = 5666;

    protected static final int MATCH_TAKEAWAYSUBPRODUCTVIEW_CONTENT_URI = 5682;

    protected static final int MATCH_LOCATIONSFROMGADGETID_CONTENT_URI = 5698;

    protected static final int MATCH_CONTACTSANDSOCIALSFROMGADGETID_CONTENT_URI = 5714;

    protected static final int MATCH_INFORMATIONWITHTAGS_CONTENT_URI = 5730;

    protected static final int MATCH_SUBGADGETSWITHGADGETS_CONTENT_URI = 5746;


    static {

        // Each table registers its bare path for the whole table and path/# for one row.
        // UriMatcher's # matches only a segment of digits, so tags/7 gives the item code while
        // tags/abc and tags/-1 give NO_MATCH. Matching looks at authority and path alone, so the
        // query parameters and fragment UriBuilder adds never change the code. Each path's text is
        // also the table name its switch cases use, so renaming one means renaming both.
        matcher.addURI(AUTHORITY, "contacts_and_socials", MATCH_CONTACTSANDSOCIALS_CONTENT_URI);
        matcher.addURI(AUTHORITY, "contacts_and_socials/#", MATCH_CONTACTSANDSOCIALS_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "tags", MATCH_TAG_CONTENT_URI);
        matcher.addURI(AUTHORITY, "tags/#", MATCH_TAG_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "about_us_item", MATCH_ABOUTUSGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "about_us_item/#", MATCH_ABOUTUSGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "about_us_locations", MATCH_LOCATIONS_CONTENT_URI);
        matcher.addURI(AUTHORITY, "about_us_locations/#", MATCH_LOCATIONS_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "qr_code_item", MATCH_QRCODEGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "qr_code_item/#", MATCH_QRCODEGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "gadget_item_you_tube", MATCH_YOUTUBEGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "gadget_item_you_tube/#", MATCH_YOUTUBEGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "youtube_channel", MATCH_YOUTUBECHANNEL_CONTENT_URI);
        matcher.addURI(AUTHORITY, "youtube_channel/#", MATCH_YOUTUBECHANNEL_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "youtube_channel_video", MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI);
        matcher.addURI(AUTHORITY, "youtube_channel_video/#", MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "news_gadget_item", MATCH_NEWSGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "news_gadget_item/#", MATCH_NEWSGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "radio_item", MATCH_RADIOGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "radio_item/#", MATCH_RADIOGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "gotoweb_item", MATCH_GOTOWEBGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "gotoweb_item/#", MATCH_GOTOWEBGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "employees_item", MATCH_EMPLOYEESGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "employees_item/#", MATCH_EMPLOYEESGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "goods_item", MATCH_GOODSGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "goods_item/#", MATCH_GOODSGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "blog_item", MATCH_BLOGGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "blog_item/#", MATCH_BLOGGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "twitter_item", MATCH_TWITTERGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "twitter_item/#", MATCH_TWITTERGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "information_item", MATCH_INFORMATIONGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "information_item/#", MATCH_INFORMATIONGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "photo_item", MATCH_PHOTOGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "photo_item/#", MATCH_PHOTOGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "flickr_item", MATCH_FLICKRGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "flickr_item/#", MATCH_FLICKRGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "facebook_item", MATCH_FACEBOOKGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "facebook_item/#", MATCH_FACEBOOKGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "sub_gadget", MATCH_SUBGADGET_CONTENT_URI);
        matcher.addURI(AUTHORITY, "sub_gadget/#", MATCH_SUBGADGET_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "gadget", MATCH_GADGET_CONTENT_URI);
        matcher.addURI(AUTHORITY, "gadget/#", MATCH_GADGET_CONTENT_URI_ITEM);

        matcher.addURI(AUTHORITY, "key_value_saveable", MATCH_KEYVALUESAVEABLE_CONTENT_URI);
        matcher.addURI(AUTHORITY, "key_value_saveable/#", MATCH_KEYVALUESAVEABLE_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "form_editor_item", MATCH_FORMEDITORGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "form_editor_item/#", MATCH_FORMEDITORGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "form_editor_select_options", MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI);
        matcher.addURI(AUTHORITY, "form_editor_select_options/#", MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "events_gadget_item", MATCH_EVENTSGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "events_gadget_item/#", MATCH_EVENTSGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "links_item", MATCH_LINKSGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "links_item/#", MATCH_LINKSGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "podcasts_item", MATCH_PODCASTSGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "podcasts_item/#", MATCH_PODCASTSGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "booking_item", MATCH_BOOKINGGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "booking_item/#", MATCH_BOOKINGGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "take_away_item", MATCH_TAKEAWAYGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "take_away_item/#", MATCH_TAKEAWAYGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "take_away_item_price", MATCH_TAKEAWAYPRICE_CONTENT_URI);
        matcher.addURI(AUTHORITY, "take_away_item_price/#", MATCH_TAKEAWAYPRICE_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "take_away_item_subproduct", MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI);
        matcher.addURI(AUTHORITY, "take_away_item_subproduct/#", MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "take_away_item_cart", MATCH_TAKEAWAYCART_CONTENT_URI);
        matcher.addURI(AUTHORITY, "take_away_item_cart/#", MATCH_TAKEAWAYCART_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "countries_list", MATCH_COUNTRYRESPONSE_CONTENT_URI);
        matcher.addURI(AUTHORITY, "countries_list/#", MATCH_COUNTRYRESPONSE_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "login_user", MATCH_LOGINUSER_CONTENT_URI);
        matcher.addURI(AUTHORITY, "login_user/#", MATCH_LOGINUSER_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "forecast_item", MATCH_FORECASTGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "forecast_item/#", MATCH_FORECASTGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "stamp_item", MATCH_STAMPGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "stamp_item/#", MATCH_STAMPGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "poi_item", MATCH_POIGADGETITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "poi_item/#", MATCH_POIGADGETITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "poi_stored_geofece", MATCH_POISTOREDGEOFENCE_CONTENT_URI);
        matcher.addURI(AUTHORITY, "poi_stored_geofece/#", MATCH_POISTOREDGEOFENCE_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "app_content", MATCH_APPCONTENT_CONTENT_URI);
        matcher.addURI(AUTHORITY, "app_content/#", MATCH_APPCONTENT_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "app_status", MATCH_APPSTATUSSETTINGS_CONTENT_URI);
        matcher.addURI(AUTHORITY, "app_status/#", MATCH_APPSTATUSSETTINGS_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "banner_images", MATCH_BANNER_CONTENT_URI);
        matcher.addURI(AUTHORITY, "banner_images/#", MATCH_BANNER_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "form_editor_conditional_logic", MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI);
        matcher.addURI(AUTHORITY, "form_editor_conditional_logic/#", MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "custom_fields", MATCH_CUSTOMFIELD_CONTENT_URI);
        matcher.addURI(AUTHORITY, "custom_fields/#", MATCH_CUSTOMFIELD_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "custom_end_user_fields", MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI);
        matcher.addURI(AUTHORITY, "custom_end_user_fields/#", MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "flickr_data_items", MATCH_FLICKRITEM_URI);
        matcher.addURI(AUTHORITY, "flickr_data_items/#", MATCH_FLICKRITEM_URI_ITEM);
        matcher.addURI(AUTHORITY, "form_editor_keep_after_submit", MATCH_FORMEDITORITEMKEEP_CONTENT_URI);
        matcher.addURI(AUTHORITY, "form_editor_keep_after_submit/#", MATCH_FORMEDITORITEMKEEP_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "news_items", MATCH_NEWSITEM_CONTENT_URI);
        matcher.addURI(AUTHORITY, "news_items/#", MATCH_NEWSITEM_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "stamp_history_items", MATCH_ISSUANCE_CONTENT_URI);
        matcher.addURI(AUTHORITY, "stamp_history_items/#", MATCH_ISSUANCE_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, "twitter_users", MATCH_TWITTERITEMRESPONSE_CONTENT_URI);
        matcher.addURI(AUTHORITY, "twitter_users/#", MATCH_TWITTERITEMRESPONSE_CONTENT_URI_ITEM);
        // The last six routes have no path/# form and are listed only in query's switch, so a
        // single row of one of them has to be picked through the selection.
        matcher.addURI(AUTHORITY, "take_away_price_view", MATCH_TAKEAWAYPRICEVIEW_CONTENT_URI);
        matcher.addURI(AUTHORITY, "take_away_subproduct_view", MATCH_TAKEAWAYSUBPRODUCTVIEW_CONTENT_URI);
        matcher.addURI(AUTHORITY, "about_us_location_by_gadget_id", MATCH_LOCATIONSFROMGADGETID_CONTENT_URI);
        matcher.addURI(AUTHORITY, "about_us_contacts_and_socials_by_gadget_id", MATCH_CONTACTSANDSOCIALSFROMGADGETID_CONTENT_URI);
        matcher.addURI(AUTHORITY, "information_with_tags_view", MATCH_INFORMATIONWITHTAGS_CONTENT_URI);
        matcher.addURI(AUTHORITY, "subgadget_with_gadget", MATCH_SUBGADGETSWITHGADGETS_CONTENT_URI);

    }

    /**
     * Set in onCreate and asked for a database on each call; SQLiteOpenHelper hands back the same
     * open database every time, which is what lets applyBatch's transaction cover the writes made
     * inside it.
     */
    protected SQLiteOpenHelper dbHelper;
    /**
     * Used by the write methods to send change notifications; query registers its cursor through
     * getContext().getContentResolver() instead.
     */
    protected ContentResolver contentResolver;
    /**
     * Applies when a bulkInsert URI carries no biMode parameter, so a plain bulk insert replaces
     * rows that clash on a primary or unique key rather than skipping them.
     */
    protected BulkInsertConflictMode defaultBulkInsertConflictMode = BulkInsertConflictMode.REPLACE;
    /**
     * Applies when a URI's icMode parameter is missing, empty or not an integer; with
     * CONFLICT_REPLACE an insert whose key already exists replaces the stored row.
     */
    protected int defaultInsertConflictMode = SQLiteDatabase.CONFLICT_REPLACE;
    /**
     * Static, so shared by every instance; getType reads it only for codes whose low four bits are
     * 3, and SparseArray.get returns null for a code never put.
     */
    protected static final SparseArray<String> customTypes = new SparseArray<String>();

    /**
     * Creating the helper does not open the database: SQLiteOpenHelper opens it on the first
     * getReadableDatabase or getWritableDatabase call, so schema creation or upgrade runs inside
     * the first query or write rather than here. Returning true reports that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();

        dbHelper = new DbHelper(context);
        contentResolver = context.getContentResolver();

        return true;
    }

    /**
     * Derives the MIME type from the low four bits of the match code alone. Example: tags/7
     * matches 4145 and 4145 & 15 = 1, the item type; take_away_price_view matches 5666 and 5666 &
     * 15 = 2, the dir type.
     */
    @Override
    public String getType(final Uri uri) {
        String type = null;

        final int code = matcher.match(uri);
        switch (code & MATCH_TYPE_MASK) {
            case MATCH_TYPE_ITEM: {
                // Produces
                // "vnd.android.cursor.item/vnd.com.lannoren.appLITE.provider.data.item". All
                // tables share this one subtype.
                type = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + "vnd.com.lannoren.appLITE.provider.data" + SUBTYPE_ITEM;
                break;
            }

            case MATCH_TYPE_DIR: {
                // Produces
                // "vnd.android.cursor.dir/vnd.com.lannoren.appLITE.provider.data.dir",
                // shared by all tables and all views.
                type = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + "vnd.com.lannoren.appLITE.provider.data" + SUBTYPE_DIR;
                break;
            }

            case MATCH_TYPE_CUSTOM: {
                // A custom code that was never put into customTypes comes back as a null type,
                // which getType returns as is.
                type = customTypes.get(code);
                break;
            }

            // Also the branch for NO_MATCH: -1 & 15 = 15, which fits none of the three type
            // values, so an unknown path throws here.
            default: {
                throw new IllegalArgumentException("Unsupported uri " + uri);
            }
        }

        return type;
    }

    /**
     * Chooses the table or view from the match code, narrows row URIs to one _id, and runs the
     * query with GROUP BY and LIMIT read from the URI's groupBy and limit parameters; HAVING is
     * passed as null. The cursor is then tied to the request URI so a later notification on it
     * reaches the cursor.
     */
    @Override
    public Cursor query(final Uri uri, final String[] projection, String selection,
            String[] selectionArgs, final String sortOrder) {
        // A fresh builder per call; each case gives setTables a single name taken from its route,
        // so projection, selection and sortOrder refer to that one source's columns.
        final SQLiteQueryBuilder query = new SQLiteQueryBuilder();

        final int uriMatch = matcher.match(uri);
        switch (uriMatch) {
            // Bare table path: no condition is added, so the caller's selection, args and sort
            // order apply to the whole table, and a null selection returns every row.
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI: {
                query.setTables("contacts_and_socials");
                break;
            }
            // Row path: the caller's selection becomes (selection) AND (_id = ?) and the id is
            // appended after the caller's args, so each placeholder keeps its value. Example:
            // selection name = ? with args [x] on contacts_and_socials/7 queries (name = ?) AND
            // (_id = ?) with args [x, 7].
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI_ITEM: {
                query.setTables("contacts_and_socials");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_TAG_CONTENT_URI: {
                query.setTables("tags");
                break;
            }
            // With no caller selection, concatenateWhere returns _id = ? by itself and
            // appendSelectionArgs returns the one-element array [id], so tags/3 queries _id = ?
            // with [3].
            case MATCH_TAG_CONTENT_URI_ITEM: {
                query.setTables("tags");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI: {
                query.setTables("about_us_item");
                break;
            }
            // The id is bound as an argument here, whereas update and delete write it into the SQL
            // text through composeIdSelection; both forms pick the same row.
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("about_us_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_LOCATIONS_CONTENT_URI: {
                query.setTables("about_us_locations");
                break;
            }
            case MATCH_LOCATIONS_CONTENT_URI_ITEM: {
                query.setTables("about_us_locations");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_QRCODEGADGETITEM_CONTENT_URI: {
                query.setTables("qr_code_item");
                break;
            }
            // Both sides are parenthesised, so a caller selection such as a = 1 OR b = 2 on
            // qr_code_item/5 becomes (a = 1 OR b = 2) AND (_id = ?) and cannot reach rows other
            // than 5.
            case MATCH_QRCODEGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("qr_code_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI: {
                query.setTables("gadget_item_you_tube");
                break;
            }
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("gadget_item_you_tube");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_YOUTUBECHANNEL_CONTENT_URI: {
                query.setTables("youtube_channel");
                break;
            }
            case MATCH_YOUTUBECHANNEL_CONTENT_URI_ITEM: {
                query.setTables("youtube_channel");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI: {
                query.setTables("youtube_channel_video");
                break;
            }
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI_ITEM: {
                query.setTables("youtube_channel_video");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_NEWSGADGETITEM_CONTENT_URI: {
                query.setTables("news_gadget_item");
                break;
            }
            case MATCH_NEWSGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("news_gadget_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_RADIOGADGETITEM_CONTENT_URI: {
                query.setTables("radio_item");
                break;
            }
            case MATCH_RADIOGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("radio_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI: {
                query.setTables("gotoweb_item");
                break;
            }
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("gotoweb_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI: {
                query.setTables("employees_item");
                break;
            }
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("employees_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_GOODSGADGETITEM_CONTENT_URI: {
                query.setTables("goods_item");
                break;
            }
            case MATCH_GOODSGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("goods_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_BLOGGADGETITEM_CONTENT_URI: {
                query.setTables("blog_item");
                break;
            }
            case MATCH_BLOGGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("blog_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_TWITTERGADGETITEM_CONTENT_URI: {
                query.setTables("twitter_item");
                break;
            }
            case MATCH_TWITTERGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("twitter_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI: {
                query.setTables("information_item");
                break;
            }
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("information_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_PHOTOGADGETITEM_CONTENT_URI: {
                query.setTables("photo_item");
                break;
            }
            case MATCH_PHOTOGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("photo_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_FLICKRGADGETITEM_CONTENT_URI: {
                query.setTables("flickr_item");
                break;
            }
            case MATCH_FLICKRGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("flickr_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI: {
                query.setTables("facebook_item");
                break;
            }
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("facebook_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_SUBGADGET_CONTENT_URI: {
                query.setTables("sub_gadget");
                break;
            }
            case MATCH_SUBGADGET_CONTENT_URI_ITEM: {
                query.setTables("sub_gadget");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_GADGET_CONTENT_URI: {
                query.setTables("gadget");
                break;
            }
            // As in every row case, only the WHERE clause and args grow; projection, sort order,
            // groupBy and limit pass through untouched, so a limit parameter on gadget/4 still
            // applies to the single-row result.
            case MATCH_GADGET_CONTENT_URI_ITEM: {
                query.setTables("gadget");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI: {
                query.setTables("key_value_saveable");
                break;
            }
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI_ITEM: {
                query.setTables("key_value_saveable");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI: {
                query.setTables("form_editor_item");
                break;
            }
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("form_editor_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI: {
                query.setTables("form_editor_select_options");
                break;
            }
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI_ITEM: {
                query.setTables("form_editor_select_options");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_EVENTSGADGETITEM_CONTENT_URI: {
                query.setTables("events_gadget_item");
                break;
            }
            case MATCH_EVENTSGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("events_gadget_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_LINKSGADGETITEM_CONTENT_URI: {
                query.setTables("links_item");
                break;
            }
            case MATCH_LINKSGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("links_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI: {
                query.setTables("podcasts_item");
                break;
            }
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("podcasts_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI: {
                query.setTables("booking_item");
                break;
            }
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("booking_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI: {
                query.setTables("take_away_item");
                break;
            }
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("take_away_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_TAKEAWAYPRICE_CONTENT_URI: {
                query.setTables("take_away_item_price");
                break;
            }
            case MATCH_TAKEAWAYPRICE_CONTENT_URI_ITEM: {
                query.setTables("take_away_item_price");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI: {
                query.setTables("take_away_item_subproduct");
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI_ITEM: {
                query.setTables("take_away_item_subproduct");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_TAKEAWAYCART_CONTENT_URI: {
                query.setTables("take_away_item_cart");
                break;
            }
            case MATCH_TAKEAWAYCART_CONTENT_URI_ITEM: {
                query.setTables("take_away_item_cart");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_COUNTRYRESPONSE_CONTENT_URI: {
                query.setTables("countries_list");
                break;
            }
            case MATCH_COUNTRYRESPONSE_CONTENT_URI_ITEM: {
                query.setTables("countries_list");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_LOGINUSER_CONTENT_URI: {
                query.setTables("login_user");
                break;
            }
            case MATCH_LOGINUSER_CONTENT_URI_ITEM: {
                query.setTables("login_user");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_FORECASTGADGETITEM_CONTENT_URI: {
                query.setTables("forecast_item");
                break;
            }
            case MATCH_FORECASTGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("forecast_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_STAMPGADGETITEM_CONTENT_URI: {
                query.setTables("stamp_item");
                break;
            }
            case MATCH_STAMPGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("stamp_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_POIGADGETITEM_CONTENT_URI: {
                query.setTables("poi_item");
                break;
            }
            case MATCH_POIGADGETITEM_CONTENT_URI_ITEM: {
                query.setTables("poi_item");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI: {
                query.setTables("poi_stored_geofece");
                break;
            }
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI_ITEM: {
                query.setTables("poi_stored_geofece");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_APPCONTENT_CONTENT_URI: {
                query.setTables("app_content");
                break;
            }
            case MATCH_APPCONTENT_CONTENT_URI_ITEM: {
                query.setTables("app_content");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI: {
                query.setTables("app_status");
                break;
            }
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI_ITEM: {
                query.setTables("app_status");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_BANNER_CONTENT_URI: {
                query.setTables("banner_images");
                break;
            }
            case MATCH_BANNER_CONTENT_URI_ITEM: {
                query.setTables("banner_images");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI: {
                query.setTables("form_editor_conditional_logic");
                break;
            }
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI_ITEM: {
                query.setTables("form_editor_conditional_logic");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_CUSTOMFIELD_CONTENT_URI: {
                query.setTables("custom_fields");
                break;
            }
            case MATCH_CUSTOMFIELD_CONTENT_URI_ITEM: {
                query.setTables("custom_fields");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI: {
                query.setTables("custom_end_user_fields");
                break;
            }
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI_ITEM: {
                query.setTables("custom_end_user_fields");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_FLICKRITEM_URI: {
                query.setTables("flickr_data_items");
                break;
            }
            case MATCH_FLICKRITEM_URI_ITEM: {
                query.setTables("flickr_data_items");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI: {
                query.setTables("form_editor_keep_after_submit");
                break;
            }
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI_ITEM: {
                query.setTables("form_editor_keep_after_submit");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_NEWSITEM_CONTENT_URI: {
                query.setTables("news_items");
                break;
            }
            case MATCH_NEWSITEM_CONTENT_URI_ITEM: {
                query.setTables("news_items");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_ISSUANCE_CONTENT_URI: {
                query.setTables("stamp_history_items");
                break;
            }
            case MATCH_ISSUANCE_CONTENT_URI_ITEM: {
                query.setTables("stamp_history_items");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI: {
                query.setTables("twitter_users");
                break;
            }
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI_ITEM: {
                query.setTables("twitter_users");
                selection = concatenateWhere(selection, "_id = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] {
                        uri.getLastPathSegment()
                });
                break;
            }
            // View paths have only this bare form; to read one row of a view the caller supplies
            // the condition in selection, as there is no view/# route.
            case MATCH_TAKEAWAYPRICEVIEW_CONTENT_URI: {
                query.setTables("take_away_price_view");
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCTVIEW_CONTENT_URI: {
                query.setTables("take_away_subproduct_view");
                break;
            }
            case MATCH_LOCATIONSFROMGADGETID_CONTENT_URI: {
                query.setTables("about_us_location_by_gadget_id");
                break;
            }
            case MATCH_CONTACTSANDSOCIALSFROMGADGETID_CONTENT_URI: {
                query.setTables("about_us_contacts_and_socials_by_gadget_id");
                break;
            }
            case MATCH_INFORMATIONWITHTAGS_CONTENT_URI: {
                query.setTables("information_with_tags_view");
                break;
            }
            case MATCH_SUBGADGETSWITHGADGETS_CONTENT_URI: {
                query.setTables("subgadget_with_gadget");
                break;
            }

            // Reached by NO_MATCH and by any code listed in no case here; throwing stops an
            // unknown path from running any query.
            default: {
                throw new IllegalArgumentException("Unsupported uri " + uri);
            }
        }

        // groupBy and limit come straight from the URI; each is null when its parameter is absent,
        // which leaves that clause out. Example: contentUriWithLimit("tags", 5) adds limit=5 and
        // the query runs with LIMIT 5.
        final Cursor c = query.query(dbHelper.getReadableDatabase(), projection, selection,
                selectionArgs, UriBuilder.getGroupBy(uri), null, sortOrder, UriBuilder.getLimit(uri));

        // Ties the cursor to the request URI, so a notifyChange on that URI reaches the cursor's
        // content observers. None of the write methods here accepts a view path, so they never
        // notify a view URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    /**
     * Runs all operations in one transaction: super.applyBatch calls this provider's own write
     * methods for each operation, and since they take the database from the same helper they join
     * the open transaction. If any operation throws, setTransactionSuccessful is skipped,
     * endTransaction rolls every operation back, and the exception reaches the caller.
     */
    @Override
    public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] res;

        SQLiteDatabase sql = dbHelper.getWritableDatabase();
        // Opened before delegating, so no operation's write commits until this transaction ends
        // with its success mark.
        sql.beginTransaction();

        try {
            res = super.applyBatch(operations);
            // Reached only after every operation has returned; marking success inside the try
            // keeps a batch that failed part-way from committing.
            sql.setTransactionSuccessful();

        } finally {
            // In finally so the transaction closes on every path; without the success mark it
            // rolls back.
            sql.endTransaction();
        }

        // One result per operation, in operation order, as built by super.applyBatch.
        return res;
    }

    /**
     * Writes every row of valuesAr into the table named by a bare table path inside one
     * transaction and returns how many rows got an id other than -1. biMode picks REPLACE or
     * INSERT, falling back to defaultBulkInsertConflictMode, and one notification for the whole
     * batch follows a successful commit unless the URI has the no-notify fragment.
     */
    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] valuesAr) {
        String table = null;

        // Only bare table paths have cases: a row path such as tags/7 or any view path reaches
        // default and throws before a database is opened.
        switch (matcher.match(uri)) {
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI: {
                table = "contacts_and_socials";
                break;
            }
            case MATCH_TAG_CONTENT_URI: {
                table = "tags";
                break;
            }
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI: {
                table = "about_us_item";
                break;
            }
            case MATCH_LOCATIONS_CONTENT_URI: {
                table = "about_us_locations";
                break;
            }
            case MATCH_QRCODEGADGETITEM_CONTENT_URI: {
                table = "qr_code_item";
                break;
            }
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI: {
                table = "gadget_item_you_tube";
                break;
            }
            case MATCH_YOUTUBECHANNEL_CONTENT_URI: {
                table = "youtube_channel";
                break;
            }
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI: {
                table = "youtube_channel_video";
                break;
            }
            case MATCH_NEWSGADGETITEM_CONTENT_URI: {
                table = "news_gadget_item";
                break;
            }
            case MATCH_RADIOGADGETITEM_CONTENT_URI: {
                table = "radio_item";
                break;
            }
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI: {
                table = "gotoweb_item";
                break;
            }
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI: {
                table = "employees_item";
                break;
            }
            case MATCH_GOODSGADGETITEM_CONTENT_URI: {
                table = "goods_item";
                break;
            }
            case MATCH_BLOGGADGETITEM_CONTENT_URI: {
                table = "blog_item";
                break;
            }
            case MATCH_TWITTERGADGETITEM_CONTENT_URI: {
                table = "twitter_item";
                break;
            }
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI: {
                table = "information_item";
                break;
            }
            case MATCH_PHOTOGADGETITEM_CONTENT_URI: {
                table = "photo_item";
                break;
            }
            case MATCH_FLICKRGADGETITEM_CONTENT_URI: {
                table = "flickr_item";
                break;
            }
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI: {
                table = "facebook_item";
                break;
            }
            case MATCH_SUBGADGET_CONTENT_URI: {
                table = "sub_gadget";
                break;
            }
            case MATCH_GADGET_CONTENT_URI: {
                table = "gadget";
                break;
            }
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI: {
                table = "key_value_saveable";
                break;
            }
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI: {
                table = "form_editor_item";
                break;
            }
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI: {
                table = "form_editor_select_options";
                break;
            }
            case MATCH_EVENTSGADGETITEM_CONTENT_URI: {
                table = "events_gadget_item";
                break;
            }
            case MATCH_LINKSGADGETITEM_CONTENT_URI: {
                table = "links_item";
                break;
            }
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI: {
                table = "podcasts_item";
                break;
            }
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI: {
                table = "booking_item";
                break;
            }
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI: {
                table = "take_away_item";
                break;
            }
            case MATCH_TAKEAWAYPRICE_CONTENT_URI: {
                table = "take_away_item_price";
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI: {
                table = "take_away_item_subproduct";
                break;
            }
            case MATCH_TAKEAWAYCART_CONTENT_URI: {
                table = "take_away_item_cart";
                break;
            }
            case MATCH_COUNTRYRESPONSE_CONTENT_URI: {
                table = "countries_list";
                break;
            }
            case MATCH_LOGINUSER_CONTENT_URI: {
                table = "login_user";
                break;
            }
            case MATCH_FORECASTGADGETITEM_CONTENT_URI: {
                table = "forecast_item";
                break;
            }
            case MATCH_STAMPGADGETITEM_CONTENT_URI: {
                table = "stamp_item";
                break;
            }
            case MATCH_POIGADGETITEM_CONTENT_URI: {
                table = "poi_item";
                break;
            }
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI: {
                table = "poi_stored_geofece";
                break;
            }
            case MATCH_APPCONTENT_CONTENT_URI: {
                table = "app_content";
                break;
            }
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI: {
                table = "app_status";
                break;
            }
            case MATCH_BANNER_CONTENT_URI: {
                table = "banner_images";
                break;
            }
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI: {
                table = "form_editor_conditional_logic";
                break;
            }
            case MATCH_CUSTOMFIELD_CONTENT_URI: {
                table = "custom_fields";
                break;
            }
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI: {
                table = "custom_end_user_fields";
                break;
            }
            case MATCH_FLICKRITEM_URI: {
                table = "flickr_data_items";
                break;
            }
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI: {
                table = "form_editor_keep_after_submit";
                break;
            }
            case MATCH_NEWSITEM_CONTENT_URI: {
                table = "news_items";
                break;
            }
            case MATCH_ISSUANCE_CONTENT_URI: {
                table = "stamp_history_items";
                break;
            }
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI: {
                table = "twitter_users";
                break;
            }

            // Reached by row paths, view paths and NO_MATCH alike.
            default: {
                throw new IllegalArgumentException("Unsupported uri " + uri);
            }
        }

        // Read before the transaction opens, so a bad value fails with nothing written: valueOf is
        // case-sensitive, and both biMode=UPSERT and biMode=replace throw
        // IllegalArgumentException.
        final BulkInsertConflictMode conflict = UriBuilder.getBulkInsertConflictMode(uri,
                defaultBulkInsertConflictMode);

        final SQLiteDatabase sql = dbHelper.getWritableDatabase();
        // One transaction for the whole array: SQLite commits once instead of once per row, and an
        // exception on any row rolls back every row written before it.
        sql.beginTransaction();

        // Counts rows the database reports as written. Under INSERT a row rejected by a constraint
        // gives -1 and is not counted, so five rows of which two clash on a unique key return 3;
        // under REPLACE the clashing rows replace the stored ones and all five count.
        int count = 0;

        try {
            long id;

            // Reuses its prepared statements for this table across every row of the loop; it is
            // closed after the loop on the success path.
            final DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(sql, table);

            // A null valuesAr throws NullPointerException here, inside the try, so the finally
            // still ends the transaction without a success mark. An empty array loops zero times,
            // commits nothing, returns 0 and still notifies.
            for (final ContentValues values : valuesAr) {

                if (conflict == BulkInsertConflictMode.REPLACE) {
                    // Gives the row id, or -1 when the row could not be written.
                    id = ih.replace(values);
                } else {
                    // Plain insert: a row that violates a constraint is not stored, and the call
                    // returns -1. Not ih.insert: its nested transaction would fail the whole batch.
                    id = sql.insert(table, null, values);
                }

                // -1 is the failure value from both replace and insert, so it alone decides
                // whether a row counts.
                if (id != -1) {
                    count++;
                }
            }

            // Releases the helper's prepared statements; when a row throws, this line and the
            // success mark are both skipped and the finally only ends the transaction.
            ih.close();
            sql.setTransactionSuccessful();

        } finally {
            sql.endTransaction();
        }

        // Runs after endTransaction, so observers that requery see the committed rows; an
        // exception above skips it, and one notification covers the whole batch.
        if (!UriBuilder.isIgnoreNotify(uri)) {
            notifyUri(contentResolver, uri);
        }

        return count;
    }

    /**
     * Writes one row into the table named by a bare table path and returns the request URI with
     * the new row id appended. icMode supplies the SQLiteDatabase conflict algorithm, such as
     * CONFLICT_IGNORE (4), and defaults to defaultInsertConflictMode, CONFLICT_REPLACE (5).
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        String table = null;

        // Same table list as bulkInsert; a row path such as tags/7 throws here, so a row that
        // needs a chosen _id must carry it in values.
        switch (matcher.match(uri)) {
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI: {
                table = "contacts_and_socials";
                break;
            }
            case MATCH_TAG_CONTENT_URI: {
                table = "tags";
                break;
            }
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI: {
                table = "about_us_item";
                break;
            }
            case MATCH_LOCATIONS_CONTENT_URI: {
                table = "about_us_locations";
                break;
            }
            case MATCH_QRCODEGADGETITEM_CONTENT_URI: {
                table = "qr_code_item";
                break;
            }
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI: {
                table = "gadget_item_you_tube";
                break;
            }
            case MATCH_YOUTUBECHANNEL_CONTENT_URI: {
                table = "youtube_channel";
                break;
            }
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI: {
                table = "youtube_channel_video";
                break;
            }
            case MATCH_NEWSGADGETITEM_CONTENT_URI: {
                table = "news_gadget_item";
                break;
            }
            case MATCH_RADIOGADGETITEM_CONTENT_URI: {
                table = "radio_item";
                break;
            }
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI: {
                table = "gotoweb_item";
                break;
            }
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI: {
                table = "employees_item";
                break;
            }
            case MATCH_GOODSGADGETITEM_CONTENT_URI: {
                table = "goods_item";
                break;
            }
            case MATCH_BLOGGADGETITEM_CONTENT_URI: {
                table = "blog_item";
                break;
            }
            case MATCH_TWITTERGADGETITEM_CONTENT_URI: {
                table = "twitter_item";
                break;
            }
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI: {
                table = "information_item";
                break;
            }
            case MATCH_PHOTOGADGETITEM_CONTENT_URI: {
                table = "photo_item";
                break;
            }
            case MATCH_FLICKRGADGETITEM_CONTENT_URI: {
                table = "flickr_item";
                break;
            }
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI: {
                table = "facebook_item";
                break;
            }
            case MATCH_SUBGADGET_CONTENT_URI: {
                table = "sub_gadget";
                break;
            }
            case MATCH_GADGET_CONTENT_URI: {
                table = "gadget";
                break;
            }
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI: {
                table = "key_value_saveable";
                break;
            }
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI: {
                table = "form_editor_item";
                break;
            }
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI: {
                table = "form_editor_select_options";
                break;
            }
            case MATCH_EVENTSGADGETITEM_CONTENT_URI: {
                table = "events_gadget_item";
                break;
            }
            case MATCH_LINKSGADGETITEM_CONTENT_URI: {
                table = "links_item";
                break;
            }
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI: {
                table = "podcasts_item";
                break;
            }
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI: {
                table = "booking_item";
                break;
            }
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI: {
                table = "take_away_item";
                break;
            }
            case MATCH_TAKEAWAYPRICE_CONTENT_URI: {
                table = "take_away_item_price";
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI: {
                table = "take_away_item_subproduct";
                break;
            }
            case MATCH_TAKEAWAYCART_CONTENT_URI: {
                table = "take_away_item_cart";
                break;
            }
            case MATCH_COUNTRYRESPONSE_CONTENT_URI: {
                table = "countries_list";
                break;
            }
            case MATCH_LOGINUSER_CONTENT_URI: {
                table = "login_user";
                break;
            }
            case MATCH_FORECASTGADGETITEM_CONTENT_URI: {
                table = "forecast_item";
                break;
            }
            case MATCH_STAMPGADGETITEM_CONTENT_URI: {
                table = "stamp_item";
                break;
            }
            case MATCH_POIGADGETITEM_CONTENT_URI: {
                table = "poi_item";
                break;
            }
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI: {
                table = "poi_stored_geofece";
                break;
            }
            case MATCH_APPCONTENT_CONTENT_URI: {
                table = "app_content";
                break;
            }
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI: {
                table = "app_status";
                break;
            }
            case MATCH_BANNER_CONTENT_URI: {
                table = "banner_images";
                break;
            }
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI: {
                table = "form_editor_conditional_logic";
                break;
            }
            case MATCH_CUSTOMFIELD_CONTENT_URI: {
                table = "custom_fields";
                break;
            }
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI: {
                table = "custom_end_user_fields";
                break;
            }
            case MATCH_FLICKRITEM_URI: {
                table = "flickr_data_items";
                break;
            }
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI: {
                table = "form_editor_keep_after_submit";
                break;
            }
            case MATCH_NEWSITEM_CONTENT_URI: {
                table = "news_items";
                break;
            }
            case MATCH_ISSUANCE_CONTENT_URI: {
                table = "stamp_history_items";
                break;
            }
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI: {
                table = "twitter_users";
                break;
            }

            // Row paths, view paths and NO_MATCH all end here before any database is opened.
            default: {
                throw new IllegalArgumentException("Unsupported uri " + uri);
            }
        }

        // Example: contentUriInsert("tags", SQLiteDatabase.CONFLICT_IGNORE) adds icMode=4 and this
        // returns 4; icMode=abc is logged and the default is kept.
        final int conflict = UriBuilder.getInsertConflictMode(uri, defaultInsertConflictMode);

        final SQLiteDatabase sql = dbHelper.getWritableDatabase();

        // Returns the new row id, or -1 when the row was not written; under CONFLICT_IGNORE a
        // clashing row is skipped with -1, while under ROLLBACK, ABORT or FAIL a constraint
        // failure is thrown as an SQLiteException and nothing below runs.
        final long id = sql.insertWithOnConflict(table, null, values, conflict);

        // Checks only the fragment, so a write that returned -1 still sends a notification.
        if (!UriBuilder.isIgnoreNotify(uri)) {
            notifyUri(contentResolver, uri);
        }

        // Uri.withAppendedPath keeps the request's query and fragment: tags?icMode=4 with id 9
        // gives tags/9?icMode=4, and id -1 gives tags/-1, which no # route matches.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /**
     * Changes rows in a table, or for a row path the one row with that _id, and returns the count
     * from SQLiteDatabase.update; view paths throw. Unlike query, the row id is written into the
     * SQL text by composeIdSelection and the caller's selectionArgs pass through unchanged.
     */
    @Override
    public int update(final Uri uri, final ContentValues values, String selection,
            final String[] selectionArgs) {
        String table = null;

        // Each table has both a bare and a row case here, unlike insert and bulkInsert, which take
        // bare paths only.
        switch (matcher.match(uri)) {
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI: {
                table = "contacts_and_socials";
                break;
            }
            // Example: contacts_and_socials/7 with selection name = ? and args [x] becomes _id=7
            // AND (name = ?) with args still [x]; the id takes no placeholder, so the caller's
            // args line up as sent.
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI_ITEM: {
                table = "contacts_and_socials";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            // A bare path with a null selection hands null to SQLiteDatabase.update, which then
            // changes every row in tags.
            case MATCH_TAG_CONTENT_URI: {
                table = "tags";
                break;
            }
            case MATCH_TAG_CONTENT_URI_ITEM: {
                table = "tags";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI: {
                table = "about_us_item";
                break;
            }
            // The text spliced in is the last segment the # route matched, so it is a run of
            // digits such as 12, giving _id=12.
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI_ITEM: {
                table = "about_us_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_LOCATIONS_CONTENT_URI: {
                table = "about_us_locations";
                break;
            }
            case MATCH_LOCATIONS_CONTENT_URI_ITEM: {
                table = "about_us_locations";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_QRCODEGADGETITEM_CONTENT_URI: {
                table = "qr_code_item";
                break;
            }
            case MATCH_QRCODEGADGETITEM_CONTENT_URI_ITEM: {
                table = "qr_code_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI: {
                table = "gadget_item_you_tube";
                break;
            }
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI_ITEM: {
                table = "gadget_item_you_tube";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_YOUTUBECHANNEL_CONTENT_URI: {
                table = "youtube_channel";
                break;
            }
            case MATCH_YOUTUBECHANNEL_CONTENT_URI_ITEM: {
                table = "youtube_channel";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI: {
                table = "youtube_channel_video";
                break;
            }
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI_ITEM: {
                table = "youtube_channel_video";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_NEWSGADGETITEM_CONTENT_URI: {
                table = "news_gadget_item";
                break;
            }
            case MATCH_NEWSGADGETITEM_CONTENT_URI_ITEM: {
                table = "news_gadget_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_RADIOGADGETITEM_CONTENT_URI: {
                table = "radio_item";
                break;
            }
            case MATCH_RADIOGADGETITEM_CONTENT_URI_ITEM: {
                table = "radio_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI: {
                table = "gotoweb_item";
                break;
            }
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI_ITEM: {
                table = "gotoweb_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI: {
                table = "employees_item";
                break;
            }
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI_ITEM: {
                table = "employees_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_GOODSGADGETITEM_CONTENT_URI: {
                table = "goods_item";
                break;
            }
            case MATCH_GOODSGADGETITEM_CONTENT_URI_ITEM: {
                table = "goods_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_BLOGGADGETITEM_CONTENT_URI: {
                table = "blog_item";
                break;
            }
            case MATCH_BLOGGADGETITEM_CONTENT_URI_ITEM: {
                table = "blog_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TWITTERGADGETITEM_CONTENT_URI: {
                table = "twitter_item";
                break;
            }
            case MATCH_TWITTERGADGETITEM_CONTENT_URI_ITEM: {
                table = "twitter_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI: {
                table = "information_item";
                break;
            }
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI_ITEM: {
                table = "information_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_PHOTOGADGETITEM_CONTENT_URI: {
                table = "photo_item";
                break;
            }
            case MATCH_PHOTOGADGETITEM_CONTENT_URI_ITEM: {
                table = "photo_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FLICKRGADGETITEM_CONTENT_URI: {
                table = "flickr_item";
                break;
            }
            case MATCH_FLICKRGADGETITEM_CONTENT_URI_ITEM: {
                table = "flickr_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI: {
                table = "facebook_item";
                break;
            }
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI_ITEM: {
                table = "facebook_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_SUBGADGET_CONTENT_URI: {
                table = "sub_gadget";
                break;
            }
            case MATCH_SUBGADGET_CONTENT_URI_ITEM: {
                table = "sub_gadget";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_GADGET_CONTENT_URI: {
                table = "gadget";
                break;
            }
            case MATCH_GADGET_CONTENT_URI_ITEM: {
                table = "gadget";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI: {
                table = "key_value_saveable";
                break;
            }
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI_ITEM: {
                table = "key_value_saveable";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI: {
                table = "form_editor_item";
                break;
            }
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI_ITEM: {
                table = "form_editor_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI: {
                table = "form_editor_select_options";
                break;
            }
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI_ITEM: {
                table = "form_editor_select_options";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_EVENTSGADGETITEM_CONTENT_URI: {
                table = "events_gadget_item";
                break;
            }
            case MATCH_EVENTSGADGETITEM_CONTENT_URI_ITEM: {
                table = "events_gadget_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_LINKSGADGETITEM_CONTENT_URI: {
                table = "links_item";
                break;
            }
            case MATCH_LINKSGADGETITEM_CONTENT_URI_ITEM: {
                table = "links_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI: {
                table = "podcasts_item";
                break;
            }
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI_ITEM: {
                table = "podcasts_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI: {
                table = "booking_item";
                break;
            }
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI_ITEM: {
                table = "booking_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI: {
                table = "take_away_item";
                break;
            }
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI_ITEM: {
                table = "take_away_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TAKEAWAYPRICE_CONTENT_URI: {
                table = "take_away_item_price";
                break;
            }
            case MATCH_TAKEAWAYPRICE_CONTENT_URI_ITEM: {
                table = "take_away_item_price";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI: {
                table = "take_away_item_subproduct";
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI_ITEM: {
                table = "take_away_item_subproduct";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TAKEAWAYCART_CONTENT_URI: {
                table = "take_away_item_cart";
                break;
            }
            case MATCH_TAKEAWAYCART_CONTENT_URI_ITEM: {
                table = "take_away_item_cart";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_COUNTRYRESPONSE_CONTENT_URI: {
                table = "countries_list";
                break;
            }
            case MATCH_COUNTRYRESPONSE_CONTENT_URI_ITEM: {
                table = "countries_list";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_LOGINUSER_CONTENT_URI: {
                table = "login_user";
                break;
            }
            case MATCH_LOGINUSER_CONTENT_URI_ITEM: {
                table = "login_user";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FORECASTGADGETITEM_CONTENT_URI: {
                table = "forecast_item";
                break;
            }
            case MATCH_FORECASTGADGETITEM_CONTENT_URI_ITEM: {
                table = "forecast_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_STAMPGADGETITEM_CONTENT_URI: {
                table = "stamp_item";
                break;
            }
            case MATCH_STAMPGADGETITEM_CONTENT_URI_ITEM: {
                table = "stamp_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_POIGADGETITEM_CONTENT_URI: {
                table = "poi_item";
                break;
            }
            case MATCH_POIGADGETITEM_CONTENT_URI_ITEM: {
                table = "poi_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI: {
                table = "poi_stored_geofece";
                break;
            }
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI_ITEM: {
                table = "poi_stored_geofece";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_APPCONTENT_CONTENT_URI: {
                table = "app_content";
                break;
            }
            case MATCH_APPCONTENT_CONTENT_URI_ITEM: {
                table = "app_content";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI: {
                table = "app_status";
                break;
            }
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI_ITEM: {
                table = "app_status";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_BANNER_CONTENT_URI: {
                table = "banner_images";
                break;
            }
            case MATCH_BANNER_CONTENT_URI_ITEM: {
                table = "banner_images";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI: {
                table = "form_editor_conditional_logic";
                break;
            }
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI_ITEM: {
                table = "form_editor_conditional_logic";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_CUSTOMFIELD_CONTENT_URI: {
                table = "custom_fields";
                break;
            }
            case MATCH_CUSTOMFIELD_CONTENT_URI_ITEM: {
                table = "custom_fields";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI: {
                table = "custom_end_user_fields";
                break;
            }
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI_ITEM: {
                table = "custom_end_user_fields";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FLICKRITEM_URI: {
                table = "flickr_data_items";
                break;
            }
            case MATCH_FLICKRITEM_URI_ITEM: {
                table = "flickr_data_items";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI: {
                table = "form_editor_keep_after_submit";
                break;
            }
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI_ITEM: {
                table = "form_editor_keep_after_submit";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_NEWSITEM_CONTENT_URI: {
                table = "news_items";
                break;
            }
            case MATCH_NEWSITEM_CONTENT_URI_ITEM: {
                table = "news_items";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_ISSUANCE_CONTENT_URI: {
                table = "stamp_history_items";
                break;
            }
            case MATCH_ISSUANCE_CONTENT_URI_ITEM: {
                table = "stamp_history_items";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI: {
                table = "twitter_users";
                break;
            }
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI_ITEM: {
                table = "twitter_users";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }

            // View paths and NO_MATCH end here; every table's bare and row codes have a case
            // above.
            default: {
                throw new IllegalArgumentException("Unsupported uri " + uri);
            }
        }

        final SQLiteDatabase sql = dbHelper.getWritableDatabase();
        // Returns the number of rows changed; a WHERE clause that matches nothing gives 0.
        int count = sql.update(table, values, selection, selectionArgs);

        // Only the fragment decides, so an update that changed 0 rows still notifies.
        if (!UriBuilder.isIgnoreNotify(uri)) {
            notifyUri(contentResolver, uri);
        }

        return count;
    }

    /**
     * Removes rows chosen the same way update chooses them, a bare path by the caller's selection
     * alone and a row path by _id=id in front of it, and returns the count from
     * SQLiteDatabase.delete; view paths throw.
     */
    @Override
    public int delete(final Uri uri, String selection, final String[] selectionArgs) {
        String table = null;

        switch (matcher.match(uri)) {
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI: {
                table = "contacts_and_socials";
                break;
            }
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI_ITEM: {
                table = "contacts_and_socials";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            // A bare path with a null selection passes null as the WHERE clause, which removes
            // every row in tags.
            case MATCH_TAG_CONTENT_URI: {
                table = "tags";
                break;
            }
            // Example: tags/7 with a null selection deletes from tags where _id=7, returning 1 if
            // that row existed and 0 if not.
            case MATCH_TAG_CONTENT_URI_ITEM: {
                table = "tags";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI: {
                table = "about_us_item";
                break;
            }
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI_ITEM: {
                table = "about_us_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_LOCATIONS_CONTENT_URI: {
                table = "about_us_locations";
                break;
            }
            case MATCH_LOCATIONS_CONTENT_URI_ITEM: {
                table = "about_us_locations";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_QRCODEGADGETITEM_CONTENT_URI: {
                table = "qr_code_item";
                break;
            }
            case MATCH_QRCODEGADGETITEM_CONTENT_URI_ITEM: {
                table = "qr_code_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI: {
                table = "gadget_item_you_tube";
                break;
            }
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI_ITEM: {
                table = "gadget_item_you_tube";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_YOUTUBECHANNEL_CONTENT_URI: {
                table = "youtube_channel";
                break;
            }
            case MATCH_YOUTUBECHANNEL_CONTENT_URI_ITEM: {
                table = "youtube_channel";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI: {
                table = "youtube_channel_video";
                break;
            }
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI_ITEM: {
                table = "youtube_channel_video";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_NEWSGADGETITEM_CONTENT_URI: {
                table = "news_gadget_item";
                break;
            }
            case MATCH_NEWSGADGETITEM_CONTENT_URI_ITEM: {
                table = "news_gadget_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_RADIOGADGETITEM_CONTENT_URI: {
                table = "radio_item";
                break;
            }
            case MATCH_RADIOGADGETITEM_CONTENT_URI_ITEM: {
                table = "radio_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI: {
                table = "gotoweb_item";
                break;
            }
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI_ITEM: {
                table = "gotoweb_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI: {
                table = "employees_item";
                break;
            }
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI_ITEM: {
                table = "employees_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_GOODSGADGETITEM_CONTENT_URI: {
                table = "goods_item";
                break;
            }
            case MATCH_GOODSGADGETITEM_CONTENT_URI_ITEM: {
                table = "goods_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_BLOGGADGETITEM_CONTENT_URI: {
                table = "blog_item";
                break;
            }
            case MATCH_BLOGGADGETITEM_CONTENT_URI_ITEM: {
                table = "blog_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TWITTERGADGETITEM_CONTENT_URI: {
                table = "twitter_item";
                break;
            }
            case MATCH_TWITTERGADGETITEM_CONTENT_URI_ITEM: {
                table = "twitter_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI: {
                table = "information_item";
                break;
            }
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI_ITEM: {
                table = "information_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_PHOTOGADGETITEM_CONTENT_URI: {
                table = "photo_item";
                break;
            }
            case MATCH_PHOTOGADGETITEM_CONTENT_URI_ITEM: {
                table = "photo_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FLICKRGADGETITEM_CONTENT_URI: {
                table = "flickr_item";
                break;
            }
            case MATCH_FLICKRGADGETITEM_CONTENT_URI_ITEM: {
                table = "flickr_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI: {
                table = "facebook_item";
                break;
            }
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI_ITEM: {
                table = "facebook_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_SUBGADGET_CONTENT_URI: {
                table = "sub_gadget";
                break;
            }
            case MATCH_SUBGADGET_CONTENT_URI_ITEM: {
                table = "sub_gadget";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_GADGET_CONTENT_URI: {
                table = "gadget";
                break;
            }
            case MATCH_GADGET_CONTENT_URI_ITEM: {
                table = "gadget";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI: {
                table = "key_value_saveable";
                break;
            }
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI_ITEM: {
                table = "key_value_saveable";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI: {
                table = "form_editor_item";
                break;
            }
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI_ITEM: {
                table = "form_editor_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI: {
                table = "form_editor_select_options";
                break;
            }
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI_ITEM: {
                table = "form_editor_select_options";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_EVENTSGADGETITEM_CONTENT_URI: {
                table = "events_gadget_item";
                break;
            }
            case MATCH_EVENTSGADGETITEM_CONTENT_URI_ITEM: {
                table = "events_gadget_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_LINKSGADGETITEM_CONTENT_URI: {
                table = "links_item";
                break;
            }
            case MATCH_LINKSGADGETITEM_CONTENT_URI_ITEM: {
                table = "links_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI: {
                table = "podcasts_item";
                break;
            }
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI_ITEM: {
                table = "podcasts_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI: {
                table = "booking_item";
                break;
            }
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI_ITEM: {
                table = "booking_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI: {
                table = "take_away_item";
                break;
            }
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI_ITEM: {
                table = "take_away_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TAKEAWAYPRICE_CONTENT_URI: {
                table = "take_away_item_price";
                break;
            }
            case MATCH_TAKEAWAYPRICE_CONTENT_URI_ITEM: {
                table = "take_away_item_price";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI: {
                table = "take_away_item_subproduct";
                break;
            }
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI_ITEM: {
                table = "take_away_item_subproduct";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TAKEAWAYCART_CONTENT_URI: {
                table = "take_away_item_cart";
                break;
            }
            case MATCH_TAKEAWAYCART_CONTENT_URI_ITEM: {
                table = "take_away_item_cart";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_COUNTRYRESPONSE_CONTENT_URI: {
                table = "countries_list";
                break;
            }
            case MATCH_COUNTRYRESPONSE_CONTENT_URI_ITEM: {
                table = "countries_list";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_LOGINUSER_CONTENT_URI: {
                table = "login_user";
                break;
            }
            case MATCH_LOGINUSER_CONTENT_URI_ITEM: {
                table = "login_user";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FORECASTGADGETITEM_CONTENT_URI: {
                table = "forecast_item";
                break;
            }
            case MATCH_FORECASTGADGETITEM_CONTENT_URI_ITEM: {
                table = "forecast_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_STAMPGADGETITEM_CONTENT_URI: {
                table = "stamp_item";
                break;
            }
            case MATCH_STAMPGADGETITEM_CONTENT_URI_ITEM: {
                table = "stamp_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_POIGADGETITEM_CONTENT_URI: {
                table = "poi_item";
                break;
            }
            case MATCH_POIGADGETITEM_CONTENT_URI_ITEM: {
                table = "poi_item";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI: {
                table = "poi_stored_geofece";
                break;
            }
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI_ITEM: {
                table = "poi_stored_geofece";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_APPCONTENT_CONTENT_URI: {
                table = "app_content";
                break;
            }
            case MATCH_APPCONTENT_CONTENT_URI_ITEM: {
                table = "app_content";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI: {
                table = "app_status";
                break;
            }
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI_ITEM: {
                table = "app_status";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_BANNER_CONTENT_URI: {
                table = "banner_images";
                break;
            }
            case MATCH_BANNER_CONTENT_URI_ITEM: {
                table = "banner_images";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI: {
                table = "form_editor_conditional_logic";
                break;
            }
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI_ITEM: {
                table = "form_editor_conditional_logic";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_CUSTOMFIELD_CONTENT_URI: {
                table = "custom_fields";
                break;
            }
            case MATCH_CUSTOMFIELD_CONTENT_URI_ITEM: {
                table = "custom_fields";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI: {
                table = "custom_end_user_fields";
                break;
            }
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI_ITEM: {
                table = "custom_end_user_fields";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FLICKRITEM_URI: {
                table = "flickr_data_items";
                break;
            }
            case MATCH_FLICKRITEM_URI_ITEM: {
                table = "flickr_data_items";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI: {
                table = "form_editor_keep_after_submit";
                break;
            }
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI_ITEM: {
                table = "form_editor_keep_after_submit";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_NEWSITEM_CONTENT_URI: {
                table = "news_items";
                break;
            }
            case MATCH_NEWSITEM_CONTENT_URI_ITEM: {
                table = "news_items";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_ISSUANCE_CONTENT_URI: {
                table = "stamp_history_items";
                break;
            }
            case MATCH_ISSUANCE_CONTENT_URI_ITEM: {
                table = "stamp_history_items";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI: {
                table = "twitter_users";
                break;
            }
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI_ITEM: {
                table = "twitter_users";
                selection = composeIdSelection(selection, uri.getLastPathSegment(), "_id");
                break;
            }

            // View paths and NO_MATCH throw here before any database is opened.
            default: {
                throw new IllegalArgumentException("Unsupported uri " + uri);
            }
        }

        final SQLiteDatabase sql = dbHelper.getWritableDatabase();

        // The caller's selectionArgs go through unchanged, since the row id, if any, is already in
        // the selection text.
        final int count = sql.delete(table, selection, selectionArgs);

        if (!UriBuilder.isIgnoreNotify(uri)) {
            notifyUri(contentResolver, uri);
        }

        return count;
    }

    /**
     * Sends one notifyChange for exactly the given URI; the switch after it lists every table
     * code, yet each falls through to the same empty break, so nothing else is notified. Being
     * public and static, it needs a resolver but no provider instance.
     */
    public static void notifyUri(final ContentResolver cr, final Uri uri) {
        // A null observer means no registered observer is left out of the callback.
        cr.notifyChange(uri, null);

        // Because no case adds further URIs, a cursor opened on a view path, registered against
        // that path, is not told about writes made through table paths.
        final int uriMatch = matcher.match(uri);
        switch (uriMatch) {
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI:
            case MATCH_CONTACTSANDSOCIALS_CONTENT_URI_ITEM:
            case MATCH_TAG_CONTENT_URI:
            case MATCH_TAG_CONTENT_URI_ITEM:
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI:
            case MATCH_ABOUTUSGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_LOCATIONS_CONTENT_URI:
            case MATCH_LOCATIONS_CONTENT_URI_ITEM:
            case MATCH_QRCODEGADGETITEM_CONTENT_URI:
            case MATCH_QRCODEGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI:
            case MATCH_YOUTUBEGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_YOUTUBECHANNEL_CONTENT_URI:
            case MATCH_YOUTUBECHANNEL_CONTENT_URI_ITEM:
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI:
            case MATCH_YOUTUBECHANNELVIDEO_CONTENT_URI_ITEM:
            case MATCH_NEWSGADGETITEM_CONTENT_URI:
            case MATCH_NEWSGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_RADIOGADGETITEM_CONTENT_URI:
            case MATCH_RADIOGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI:
            case MATCH_GOTOWEBGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI:
            case MATCH_EMPLOYEESGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_GOODSGADGETITEM_CONTENT_URI:
            case MATCH_GOODSGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_BLOGGADGETITEM_CONTENT_URI:
            case MATCH_BLOGGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_TWITTERGADGETITEM_CONTENT_URI:
            case MATCH_TWITTERGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI:
            case MATCH_INFORMATIONGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_PHOTOGADGETITEM_CONTENT_URI:
            case MATCH_PHOTOGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_FLICKRGADGETITEM_CONTENT_URI:
            case MATCH_FLICKRGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI:
            case MATCH_FACEBOOKGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_SUBGADGET_CONTENT_URI:
            case MATCH_SUBGADGET_CONTENT_URI_ITEM:
            case MATCH_GADGET_CONTENT_URI:
            case MATCH_GADGET_CONTENT_URI_ITEM:
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI:
            case MATCH_KEYVALUESAVEABLE_CONTENT_URI_ITEM:
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI:
            case MATCH_FORMEDITORGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI:
            case MATCH_FORMEDITORSELECTOPTIONS_CONTENT_URI_ITEM:
            case MATCH_EVENTSGADGETITEM_CONTENT_URI:
            case MATCH_EVENTSGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_LINKSGADGETITEM_CONTENT_URI:
            case MATCH_LINKSGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI:
            case MATCH_PODCASTSGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI:
            case MATCH_BOOKINGGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI:
            case MATCH_TAKEAWAYGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_TAKEAWAYPRICE_CONTENT_URI:
            case MATCH_TAKEAWAYPRICE_CONTENT_URI_ITEM:
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI:
            case MATCH_TAKEAWAYSUBPRODUCT_CONTENT_URI_ITEM:
            case MATCH_TAKEAWAYCART_CONTENT_URI:
            case MATCH_TAKEAWAYCART_CONTENT_URI_ITEM:
            case MATCH_COUNTRYRESPONSE_CONTENT_URI:
            case MATCH_COUNTRYRESPONSE_CONTENT_URI_ITEM:
            case MATCH_LOGINUSER_CONTENT_URI:
            case MATCH_LOGINUSER_CONTENT_URI_ITEM:
            case MATCH_FORECASTGADGETITEM_CONTENT_URI:
            case MATCH_FORECASTGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_STAMPGADGETITEM_CONTENT_URI:
            case MATCH_STAMPGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_POIGADGETITEM_CONTENT_URI:
            case MATCH_POIGADGETITEM_CONTENT_URI_ITEM:
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI:
            case MATCH_POISTOREDGEOFENCE_CONTENT_URI_ITEM:
            case MATCH_APPCONTENT_CONTENT_URI:
            case MATCH_APPCONTENT_CONTENT_URI_ITEM:
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI:
            case MATCH_APPSTATUSSETTINGS_CONTENT_URI_ITEM:
            case MATCH_BANNER_CONTENT_URI:
            case MATCH_BANNER_CONTENT_URI_ITEM:
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI:
            case MATCH_CONDITIONALLOGICFORMEDITOR_CONTENT_URI_ITEM:
            case MATCH_CUSTOMFIELD_CONTENT_URI:
            case MATCH_CUSTOMFIELD_CONTENT_URI_ITEM:
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI:
            case MATCH_ENDUSERCUSTOMFIELD_CONTENT_URI_ITEM:
            case MATCH_FLICKRITEM_URI:
            case MATCH_FLICKRITEM_URI_ITEM:
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI:
            case MATCH_FORMEDITORITEMKEEP_CONTENT_URI_ITEM:
            case MATCH_NEWSITEM_CONTENT_URI:
            case MATCH_NEWSITEM_CONTENT_URI_ITEM:
            case MATCH_ISSUANCE_CONTENT_URI:
            case MATCH_ISSUANCE_CONTENT_URI_ITEM:
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI:
            case MATCH_TWITTERITEMRESPONSE_CONTENT_URI_ITEM:
            default: {
                break;
            }
        }
    }

    /**
     * Same string as UriBuilder.FRAGMENT_NO_NOTIFY, so code using either name tests the same
     * fragment.
     */
    @Deprecated
    public static final String FRAGMENT_NO_NOTIFY = UriBuilder.FRAGMENT_NO_NOTIFY;

    /**
     * Same result as UriBuilder.isIgnoreNotify; the write methods call that one directly.
     */
    @Deprecated
    protected static boolean ignoreNotify(final Uri uri) {
        return UriBuilder.isIgnoreNotify(uri);
    }

    /**
     * Same result as contentUri(name).
     */
    @Deprecated
    public static Uri getContentUri(final String name) {
        return getUriBuilder().append(name).build();
    }

    /**
     * Appends name as one encoded path segment to BASE_URI; a null or empty name is skipped and
     * leaves BASE_URI, which matches no route. Because appendPath encodes the segment, passing
     * tags/7 as the name yields a single segment that matches neither tags route; the id overloads
     * build row URIs.
     */
    public static Uri contentUri(final String name) {
        return getUriBuilder().append(name).build();
    }

    @Deprecated
    public static Uri getContentUri(final String name, final long id) {
        return getUriBuilder().append(name).append(id).build();
    }

    /**
     * Example: contentUri("tags", 7) gives BASE_URI/tags/7, the tags row route; contentUri("tags",
     * -1) gives tags/-1, which matches nothing and makes every CRUD call throw.
     */
    public static Uri contentUri(final String name, final long id) {
        return getUriBuilder().append(name).append(id).build();
    }

    @Deprecated
    public static Uri getContentUri(final String name, final String id) {
        return getUriBuilder().append(name).append(id).build();
    }

    /**
     * The id goes through append(String), which drops a null or empty id and returns the table
     * path; contentUri("tags", "") passed to update or delete therefore acts on the whole table,
     * not one row.
     */
    public static Uri contentUri(final String name, final String id) {
        return getUriBuilder().append(name).append(id).build();
    }

    @Deprecated
    public static Uri getNoNotifyContentUri(final String name) {
        return getUriBuilder().append(name).noNotify().build();
    }

    /**
     * Adds the no-notify fragment, so writes through this URI skip notifyUri and open cursors on
     * the table receive no change callback until something notifies the table path.
     */
    public static Uri contentUriNoNotify(final String name) {
        return getUriBuilder().append(name).noNotify().build();
    }

    @Deprecated
    public static Uri getNoNotifyContentUri(final String name, final long id) {
        return getUriBuilder().append(name).append(id).noNotify().build();
    }

    /**
     * Row form of the no-notify URI; the fragment does not affect matching, so the result still
     * gives the row code.
     */
    public static Uri contentUriNoNotify(final String name, final long id) {
        return getUriBuilder().append(name).append(id).noNotify().build();
    }

    /**
     * String id variant; an empty id is dropped as in contentUri(name, String), leaving the
     * no-notify table URI.
     */
    public static Uri contentUriNoNotify(final String name, final String id) {
        return getUriBuilder().append(name).append(id).noNotify().build();
    }

    /**
     * Same parameter name as UriBuilder.QUERY_GROUP_BY.
     */
    @Deprecated
    public static final String QUERY_GROUP_BY = UriBuilder.QUERY_GROUP_BY;

    @Deprecated
    public static Uri getContentUriGroupBy(final String table, final String rows) {
        return getUriBuilder().append(table).groupBy(rows).build();
    }

    /**
     * rows becomes the GROUP BY clause of a later query, e.g. contentUriGroupBy("tags", "name")
     * makes query group by name; only query reads it.
     */
    public static Uri contentUriGroupBy(final String table, final String rows) {
        return getUriBuilder().append(table).groupBy(rows).build();
    }

    /**
     * Same parameter name as UriBuilder.QUERY_LIMIT.
     */
    @Deprecated
    public static final String QUERY_LIMIT = UriBuilder.QUERY_LIMIT;

    @Deprecated
    public static Uri getContentWithLimitUri(final String table, final int limit) {
        return getUriBuilder().append(table).limit(limit).build();
    }

    /**
     * limit=5 becomes LIMIT 5 in query; the write methods ignore the parameter.
     */
    public static Uri contentUriWithLimit(final String table, final int limit) {
        return getUriBuilder().append(table).limit(limit).build();
    }

    /**
     * conflictResolution is one of SQLiteDatabase's CONFLICT_ constants, stored as its number;
     * only insert reads icMode, so this URI has no effect on bulkInsert, which reads biMode.
     */
    public static Uri contentUriInsertNoNotify(final String table, final int conflictResolution) {
        return getUriBuilder().append(table).noNotify().insertConflictMode(conflictResolution)
                .build();
    }

    /**
     * Same as contentUriInsertNoNotify without the fragment, so insert also notifies.
     */
    public static Uri contentUriInsert(final String table, final int conflictResolution) {
        return getUriBuilder().append(table).insertConflictMode(conflictResolution).build();
    }

    /**
     * Stores the mode by name, e.g. biMode=INSERT; a null mode throws NullPointerException in
     * bulkInsertMode when mode.name() is called.
     */
    public static Uri contentUriBulkInsertNoNotify(final String table,
            final BulkInsertConflictMode conflict) {
        return getUriBuilder().append(table).noNotify().bulkInsertMode(conflict).build();
    }

    /**
     * Notifying variant of contentUriBulkInsertNoNotify.
     */
    public static Uri contentUriBulkInsert(final String table, final BulkInsertConflictMode conflict) {
        return getUriBuilder().append(table).bulkInsertMode(conflict).build();
    }

    /**
     * A fresh builder on each call, so chains started from separate calls never share state.
     */
    public static UriBuilder getUriBuilder() {
        return new UriBuilder(BASE_URI);
    }

    /**
     * Builds idFieldName=id, followed by AND (originalSelection) when one is given. Example: (name
     * = ?, 7, _id) gives _id=7 AND (name = ?); (null, 7, _id) gives _id=7. The id sits unquoted in
     * the SQL, so it must be numeric: text such as abc would be read as a column name.
     */
    public static String composeIdSelection(final String originalSelection, final String id,
            final String idFieldName) {
        final StringBuffer sb = new StringBuffer();

        sb.append(idFieldName).append('=').append(id);

        // TextUtils.isEmpty treats null and the empty string alike, so either leaves the id
        // condition standing alone.
        if (!TextUtils.isEmpty(originalSelection)) {
            sb.append(" AND (").append(originalSelection).append(')');
        }

        return sb.toString();
    }

    /**
     * Joins two WHERE fragments with AND, wrapping each in parentheses so an OR inside either
     * keeps its meaning. A null or empty side drops out: (null, b) gives b, (a, null) gives a, and
     * (null, null) gives null, which the query reads as no WHERE clause.
     */
    public static String concatenateWhere(final String a, final String b) {
        String result = b;

        if (!TextUtils.isEmpty(a)) {
            if (TextUtils.isEmpty(b)) {
                result = a;
            } else {
                // Example: a = x = 1 OR y = 2 and b = _id = ? give (x = 1 OR y = 2) AND (_id = ?).
                result = "(" + a + ") AND (" + b + ")";
            }
        }

        return result;
    }

    /**
     * Puts newValues after originalValues. A new array is made only when both are non-empty;
     * otherwise one input is returned itself, not copied: newValues when the original is null or
     * empty, the original when newValues is. Example: [x] and [7] give [x, 7]; null and [7] give
     * that same [7] array.
     */
    public static String[] appendSelectionArgs(final String[] originalValues,
            final String[] newValues) {
        String[] result = originalValues;

        // Also returns newValues when both are null, so the result can be null.
        if (originalValues == null || originalValues.length == 0) {
            result = newValues;
        } else if (newValues != null && newValues.length != 0) {
            // Sized for both: [x] and [7] give length 2, with the caller's values first so they
            // bind to the caller's placeholders before the appended id.
            result = new String[originalValues.length + newValues.length];

            System.arraycopy(originalValues, 0, result, 0, originalValues.length);
            System.arraycopy(newValues, 0, result, originalValues.length, newValues.length);
        }

        return result;
    }

    /**
     * Fluent wrapper over Uri.Builder that writes provider options into a URI: path segments for
     * table and id, query parameters for group by, limit and conflict modes, and the fragment for
     * no-notify. Each call changes the one wrapped builder and returns this; the order of append
     * calls fixes the path order, while parameters and fragment land in their own parts of the URI
     * whatever order they are added in. The static methods read options back or derive variants of
     * an existing URI.
     */
    public static class UriBuilder {

        /**
         * Compared exactly with the URI's fragment in isIgnoreNotify; any other fragment, even one
         * differing only in case, leaves notifications on.
         */
        public static final String FRAGMENT_NO_NOTIFY = "no-notify";

        public static final String QUERY_GROUP_BY = "groupBy";
        public static final String QUERY_LIMIT = "limit";
        /**
         * icMode holds an int SQLiteDatabase conflict constant read by insert.
         */
        public static final String QUERY_INSERT_CONFLICT_MODE = "icMode";
        /**
         * biMode holds a BulkInsertConflictMode name read by bulkInsert.
         */
        public static final String QUERY_BULK_INSERT_CONFLICT_MODE = "biMode";

        /**
         * The single builder every fluent method changes; build may be called repeatedly, and each
         * result reflects all calls made so far.
         */
        private android.net.Uri.Builder uri;

        /**
         * Parses the string and continues from it, as the Uri overload does.
         */
        public UriBuilder(final String uri) {
            this.uri = Uri.parse(uri).buildUpon();
        }

        /**
         * buildUpon copies the URI's path, query and fragment, so options already on uri carry
         * over into every URI this builder builds.
         */
        public UriBuilder(final Uri uri) {
            this.uri = uri.buildUpon();
        }

        /**
         * Skips a null or empty name, so contentUri(name, id) with an empty String id gives the
         * table URI instead of one with an empty last segment.
         */
        public UriBuilder append(final String name) {
            if (!TextUtils.isEmpty(name)) {
                uri.appendPath(name);
            }

            return this;
        }

        /**
         * Appends any value, 0 and negatives included; -1 gives a segment that no # route matches.
         */
        public UriBuilder append(final long id) {
            uri.appendPath(String.valueOf(id));
            return this;
        }

        /**
         * Uri.Builder keeps a single fragment, so this replaces any fragment already on the URI.
         */
        public UriBuilder noNotify() {
            uri.fragment(FRAGMENT_NO_NOTIFY);
            return this;
        }

        /**
         * A second call adds a second limit parameter; getLimit sees only the first, since
         * Uri.getQueryParameter returns the first value.
         */
        public UriBuilder limit(final int limit) {
            uri.appendQueryParameter(QUERY_LIMIT, String.valueOf(limit));
            return this;
        }

        /**
         * Stored as the decimal number, e.g. CONFLICT_IGNORE as icMode=4, which
         * getInsertConflictMode parses back.
         */
        public UriBuilder insertConflictMode(final int mode) {
            uri.appendQueryParameter(QUERY_INSERT_CONFLICT_MODE, String.valueOf(mode));
            return this;
        }

        /**
         * Stored as the constant's name, which getBulkInsertConflictMode turns back into the
         * constant with valueOf.
         */
        public UriBuilder bulkInsertMode(final BulkInsertConflictMode mode) {
            uri.appendQueryParameter(QUERY_BULK_INSERT_CONFLICT_MODE, mode.name());
            return this;
        }

        /**
         * rows is stored as given and ends up as the GROUP BY clause text.
         */
        public UriBuilder groupBy(final String rows) {
            uri.appendQueryParameter(QUERY_GROUP_BY, rows);
            return this;
        }

        /**
         * Builds from the current state without resetting it, so further calls can extend the same
         * URI.
         */
        public Uri build() {
            return uri.build();
        }

        /**
         * Returns the wrapped builder itself, not a copy: changes made through it show in later
         * build calls and mix with further fluent calls.
         */
        public Uri.Builder raw() {
            return uri;
        }

        /**
         * True only for the exact fragment no-notify; getFragment gives null for a URI without
         * one, and calling equals on the constant handles that with no null check.
         */
        public static boolean isIgnoreNotify(final Uri uri) {
            return FRAGMENT_NO_NOTIFY.equals(uri.getFragment());
        }

        /**
         * Returns defValue when biMode is absent or empty; otherwise valueOf, which throws
         * IllegalArgumentException for any text that is not exactly INSERT or REPLACE.
         */
        public static BulkInsertConflictMode getBulkInsertConflictMode(final Uri uri,
                final BulkInsertConflictMode defValue) {
            BulkInsertConflictMode b = defValue;

            final String m = uri.getQueryParameter(QUERY_BULK_INSERT_CONFLICT_MODE);

            if (!TextUtils.isEmpty(m)) {
                b = BulkInsertConflictMode.valueOf(m);
            }

            return b;
        }

        /**
         * Returns defValue when icMode is absent, empty or not an integer, so a mistyped value
         * makes insert fall back to its default conflict mode after one log line.
         */
        public static int getInsertConflictMode(final Uri uri, final int defValue) {
            int r = defValue;

            final String m = uri.getQueryParameter(QUERY_INSERT_CONFLICT_MODE);

            if (!TextUtils.isEmpty(m)) {
                try {
                    r = Integer.parseInt(m);

                } catch (final NumberFormatException e) {
                    // Only logged; r still holds defValue, so insert carries on with the default
                    // conflict mode.
                    Log.e(TAG, "getInsertConflict parse mode error", e);
                }
            }

            return r;
        }

        /**
         * Raw text or null; query hands it to SQLiteQueryBuilder as the LIMIT clause, and null
         * adds no LIMIT.
         */
        public static String getLimit(final Uri uri) {
            return uri.getQueryParameter(QUERY_LIMIT);
        }

        /**
         * Raw text or null; query uses it as the GROUP BY clause, and null adds none.
         */
        public static String getGroupBy(final Uri uri) {
            return uri.getQueryParameter(QUERY_GROUP_BY);
        }

        /**
         * Appends the id to an existing URI's path, keeping its query and fragment; e.g. the tags
         * table URI plus 7 gives the tags row URI.
         */
        public static Uri contentUri(final Uri uri, final long id) {
            return new UriBuilder(uri).append(id).build();
        }

        /**
         * As the long overload, except that a null or empty id is dropped and the URI comes back
         * with its path unchanged.
         */
        public static Uri contentUri(final Uri uri, final String id) {
            return new UriBuilder(uri).append(id).build();
        }

        /**
         * Marks an existing URI no-notify without touching its path or query.
         */
        public static Uri contentUriNoNotify(final Uri uri) {
            return new UriBuilder(uri).noNotify().build();
        }

        /**
         * Appends the id and marks the result no-notify; the call order does not matter, since
         * path and fragment are separate parts of the URI.
         */
        public static Uri contentUriNoNotify(final Uri uri, final long id) {
            return new UriBuilder(uri).append(id).noNotify().build();
        }

        /**
         * String id form; an empty id is dropped, leaving the original path marked no-notify.
         */
        public static Uri contentUriNoNotify(final Uri uri, final String id) {
            return new UriBuilder(uri).append(id).noNotify().build();
        }

        /**
         * Adds a limit parameter to an existing URI; any earlier limit on it stays first and is
         * the one getLimit returns.
         */
        public static Uri contentUriWithLimit(final Uri uri, final int limit) {
            return new UriBuilder(uri).limit(limit).build();
        }

        /**
         * Adds a groupBy parameter; as with limit, an earlier groupBy on the URI stays first and
         * is the one query uses.
         */
        public static Uri contentUriGroupBy(final Uri uri, final String rows) {
            return new UriBuilder(uri).groupBy(rows).build();
        }

        /**
         * No-notify insert variant for an existing URI; an icMode already on it stays first and is
         * the one insert reads.
         */
        public static Uri contentUriInsertNoNotify(final Uri uri, final int conflictResolution) {
            return new UriBuilder(uri).noNotify().insertConflictMode(conflictResolution).build();
        }

        /**
         * Notifying insert variant; the URI's existing fragment, if any, is kept.
         */
        public static Uri contentUriInsert(final Uri uri, final int conflictResolution) {
            return new UriBuilder(uri).insertConflictMode(conflictResolution).build();
        }

        /**
         * No-notify bulk insert variant for an existing URI; a null conflict throws
         * NullPointerException.
         */
        public static Uri contentUriBulkInsertNoNotify(final Uri uri,
                final BulkInsertConflictMode conflict) {
            return new UriBuilder(uri).noNotify().bulkInsertMode(conflict).build();
        }

        /**
         * Notifying bulk insert variant; an existing biMode on the URI stays first and is the one
         * bulkInsert reads.
         */
        public static Uri contentUriBulkInsert(final Uri uri, final BulkInsertConflictMode conflict) {
            return new UriBuilder(uri).bulkInsertMode(conflict).build();
        }

    }

}
