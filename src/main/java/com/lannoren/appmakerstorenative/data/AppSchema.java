/*
 * Defines the local SQLite layout as SQL strings and gives two methods that apply it to a
 * SQLiteDatabase handle passed in. onCreate runs every create statement in turn: the tables first,
 * then one index, then the views that join those tables into flat, prefixed column sets. onDrop
 * removes the same tables and views with IF EXISTS guards, so it also works on a database that
 * lacks some of them. None of the create statements use IF NOT EXISTS, so onCreate needs a
 * database that has none of these objects yet, for example one that onDrop has just cleared.
 * Nothing checks the strings until execSQL runs them.
 */
package com.lannoren.appmakerstorenative.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * Every member is static and the class keeps no state between calls, so each method acts only on
 * the database handle it is given.
 */
public class AppSchema {

    /**
     * The statements below have no branches per version: onCreate always builds the full current
     * layout, whatever this number is.
     */
    public static final int DB_VERSION = 17;

    /**
     * A bare file name with no directory part.
     */
    public static final String DB_NAME = "database.db";

    /**
     * The _id is AUTOINCREMENT, so SQLite never hands out an id that a deleted row once had. The
     * link column is spelled parentId here, not parent_id as in most tables. The
     * about_us_contacts_and_socials_by_gadget_id view joins on that spelling against
     * about_us_item._id, so queries must use each table's own spelling.
     */
    public static final String SQL_CREATE_CONTACTS_AND_SOCIALS = "create table contacts_and_socials( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "val TEXT, "

            + "type INTEGER, "

            + "title TEXT, "

            + "parentId INTEGER, "

            + "item_type TEXT)";

    /**
     * A tag has both parent_id and gadget_id. information_with_tags_view matches tags only on
     * parent_id = information_item._id, so gadget_id plays no part in that view.
     */
    public static final String SQL_CREATE_TAGS = "create table tags( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "position INTEGER, "

            + "parent_id INTEGER, "

            + "gadget_id INTEGER, "

            + "title TEXT)";

    /**
     * The _id is INTEGER PRIMARY KEY without AUTOINCREMENT, which makes it the rowid. An explicit
     * _id given on insert is stored as given, and a row inserted without one gets the largest
     * current _id plus one. So after the top row is deleted, its id can be handed out again. Most
     * item tables below end with the same _id, parent_id, position, updated_at columns and follow
     * the same rules.
     */
    public static final String SQL_CREATE_ABOUT_US_ITEM = "create table about_us_item( "

            + "description TEXT, "

            + "url TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * Every column here is declared INTEGER. Under SQLite type affinity, a text value that does
     * not look like a number, such as a street address, is still stored as text. A numeric string
     * such as "12" becomes the integer 12. A latitude of 52.5 cannot become an integer without
     * loss, so it is stored as the real 52.5. Reads should not assume integer values.
     */
    public static final String SQL_CREATE_ABOUT_US_LOCATIONS = "create table about_us_locations( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "address INTEGER, "

            + "website INTEGER, "

            + "title INTEGER, "

            + "latitude INTEGER, "

            + "longitude INTEGER, "

            + "parentId INTEGER)";

    /**
     * phone and sms_phone are TEXT, so a number such as "0123" keeps its leading zero.
     */
    public static final String SQL_CREATE_QR_CODE_ITEM = "create table qr_code_item( "

            + "url TEXT, "

            + "type TEXT, "

            + "description TEXT, "

            + "image_large TEXT, "

            + "image_small TEXT, "

            + "image_original TEXT, "

            + "link TEXT, "

            + "email TEXT, "

            + "title TEXT, "

            + "text TEXT, "

            + "phone TEXT, "

            + "sms_text TEXT, "

            + "sms_phone TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * All content columns have TEXT affinity, so a movie key made only of digits is still kept as
     * text with its leading zeros.
     */
    public static final String SQL_CREATE_GADGET_ITEM_YOU_TUBE = "create table gadget_item_you_tube( "

            + "movie_key TEXT, "

            + "url_type TEXT, "

            + "channel TEXT, "

            + "url TEXT, "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * The TEXT primary key is not a rowid alias, so SQLite enforces uniqueness of _id through a
     * separate automatic index. Inserting the same _id twice fails unless the insert uses a
     * conflict clause.
     */
    public static final String SQL_CREATE_YOUTUBE_CHANNEL = "create table youtube_channel( "

            + "_id TEXT PRIMARY KEY, "

            + "channel_id TEXT, "

            + "uploads_id TEXT)";

    /**
     * Every content column is NOT NULL. An insert that leaves out any of them, or passes null,
     * fails with a constraint error instead of storing an empty row.
     */
    public static final String SQL_CREATE_YOUTUBE_CHANNEL_VIDEO = "create table youtube_channel_video( "

            + "_id INTEGER PRIMARY KEY, "

            + "channel_name TEXT NOT NULL, "

            + "video_key TEXT NOT NULL, "

            + "video_title TEXT NOT NULL, "

            + "uploaded INTEGER NOT NULL)";

    /**
     * The index is not unique, so duplicate channel and video pairs are allowed. By the
     * leftmost-prefix rule it serves filters on channel_name alone or on channel_name with
     * video_key, but not on video_key alone.
     */
    public static final String SQL_CREATE_YOUTUBE_CHANNEL_VIDEO_CHANNEL_VIDEO = "create index idx_youtube_channel_video_channel_video on youtube_channel_video("
            + " channel_name, video_key)";

    /**
     * This table has the common item shape with only url and title added. Its rows are matched to
     * a parent through parent_id and ordered by position.
     */
    public static final String SQL_CREATE_NEWS_GADGET_ITEM = "create table news_gadget_item( "

            + "url TEXT, "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * It holds two independent url columns. Either may be null, because no column here has a
     * constraint.
     */
    public static final String SQL_CREATE_RADIO_ITEM = "create table radio_item( "

            + "url TEXT, "

            + "url_ogg TEXT, "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * This table has the same columns as news_gadget_item and links_item, but the rows are kept
     * apart in their own table.
     */
    public static final String SQL_CREATE_GOTOWEB_ITEM = "create table gotoweb_item( "

            + "url TEXT, "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * SQLite has no boolean type, so is_owner stores whatever integer is written. The
     * photo1_android_* columns hold one text value per size suffix, next to the small, large and
     * original photo columns.
     */
    public static final String SQL_CREATE_EMPLOYEES_ITEM = "create table employees_item( "

            + "name TEXT, "

            + "description TEXT, "

            + "employee_position TEXT, "

            + "is_owner INTEGER, "

            + "photo_small TEXT, "

            + "photo_large TEXT, "

            + "photo_original TEXT, "

            + "qr_code_small TEXT, "

            + "qr_code_large TEXT, "

            + "qr_code_original TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER, "

            + "photo1_android_320 TEXT, "

            + "photo1_android_480 TEXT, "

            + "photo1_android_800 TEXT, "

            + "photo1_android_1280 TEXT, "

            + "photo1_android_1920 TEXT, "

            + "photo1_android_2560 TEXT)";

    /**
     * This table has the common item shape plus description, title, link and three photo columns.
     * Nothing links it to other tables except parent_id.
     */
    public static final String SQL_CREATE_GOODS_ITEM = "create table goods_item( "

            + "description TEXT, "

            + "photo_small TEXT, "

            + "photo_large TEXT, "

            + "title TEXT, "

            + "photo_original TEXT, "

            + "link TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * created_at is a separate column from the shared updated_at. comments_allowed is a plain
     * integer flag with no default, so it reads as NULL when an insert leaves it out.
     */
    public static final String SQL_CREATE_BLOG_ITEM = "create table blog_item( "

            + "body TEXT, "

            + "photo_small TEXT, "

            + "photo_large TEXT, "

            + "title TEXT, "

            + "photo_original TEXT, "

            + "created_at INTEGER, "

            + "comments_allowed INTEGER, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER, "

            + "photo1_android_320 TEXT, "

            + "photo1_android_480 TEXT, "

            + "photo1_android_800 TEXT, "

            + "photo1_android_1280 TEXT, "

            + "photo1_android_1920 TEXT, "

            + "photo1_android_2560 TEXT)";

    /**
     * Only title is added to the common item columns. The accounts shown for a twitter item sit in
     * twitter_users and are matched through parent_id.
     */
    public static final String SQL_CREATE_TWITTER_ITEM = "create table twitter_item( "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * latitude and longitude have INTEGER affinity here, so a value like 48.2 stays a real and 48
     * becomes an integer. parent_id can point to another information_item, and
     * information_with_tags_view uses that link to join each item to its children.
     */
    public static final String SQL_CREATE_INFORMATION_ITEM = "create table information_item( "

            + "description TEXT, "

            + "type TEXT, "

            + "title TEXT, "

            + "photo_small TEXT, "

            + "photo_large TEXT, "

            + "photo_original TEXT, "

            + "address TEXT, "

            + "latitude INTEGER, "

            + "longitude INTEGER, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * The view makes one row for each pair of tag and child of an information item, because both
     * joins are LEFT OUTER. An item with 2 tags and 3 children gives 2 × 3 = 6 rows, and an item
     * with neither gives 1 row with NULL tag and child columns. The main item keeps the plain _id,
     * the column name Android cursor adapters expect. Every other column is prefixed by its alias,
     * so Tags._id comes out as Tags__id.
     */
    public static final String SQL_CREATE_INFORMATION_WITH_TAGS_VIEW = "CREATE VIEW information_with_tags_view AS SELECT " +

            " information_item.description as information_item_description, information_item.type as information_item_type, information_item.title as information_item_title, information_item.photo_small as information_item_photo_small, information_item.photo_large as information_item_photo_large, information_item.photo_original as information_item_photo_original, information_item.address as information_item_address, information_item.latitude as information_item_latitude, information_item.longitude as information_item_longitude, information_item._id as _id, information_item.parent_id as information_item_parent_id, information_item.position as information_item_position, information_item.updated_at as information_item_updated_at, Tags._id as Tags__id, Tags.position as Tags_position, Tags.parent_id as Tags_parent_id, Tags.gadget_id as Tags_gadget_id, Tags.title as Tags_title, children_count.description as children_count_description, children_count.type as children_count_type, children_count.title as children_count_title, children_count.photo_small as children_count_photo_small, children_count.photo_large as children_count_photo_large, children_count.photo_original as children_count_photo_original, children_count.address as children_count_address, children_count.latitude as children_count_latitude, children_count.longitude as children_count_longitude, children_count._id as children_count__id, children_count.parent_id as children_count_parent_id, children_count.position as children_count_position, children_count.updated_at as children_count_updated_at FROM information_item AS information_item LEFT OUTER JOIN tags AS Tags ON Tags.parent_id = information_item._id LEFT OUTER JOIN information_item AS children_count ON children_count.parent_id = information_item._id";

    /**
     * This table has the same columns as goods_item, minus link. The three photo columns have TEXT
     * affinity, so each stores one string.
     */
    public static final String SQL_CREATE_PHOTO_ITEM = "create table photo_item( "

            + "description TEXT, "

            + "photo_small TEXT, "

            + "photo_large TEXT, "

            + "title TEXT, "

            + "photo_original TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * photoset_id has INTEGER affinity, so an id made only of digits is stored as a number and
     * loses any leading zeros. The photos fetched for an item sit in flickr_data_items and are
     * keyed by gadget_id.
     */
    public static final String SQL_CREATE_FLICKR_ITEM = "create table flickr_item( "

            + "title TEXT, "

            + "url TEXT, "

            + "data_type TEXT, "

            + "photoset_id INTEGER, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * This table has the common item shape with only url and title added.
     */
    public static final String SQL_CREATE_FACEBOOK_ITEM = "create table facebook_item( "

            + "url TEXT, "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * Each row links a gadget, through gadget_id, to a parent gadget and a parent id.
     * subgadget_with_gadget joins gadget_id to gadget._id to supply the gadget's columns.
     */
    public static final String SQL_CREATE_SUB_GADGET = "create table sub_gadget( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "gadget_id INTEGER, "

            + "parent_gadget_id INTEGER, "

            + "parent_id INTEGER)";

    /**
     * events_count has DEFAULT (0), so a row inserted without it reads 0, not NULL. The other flag
     * columns such as blocked, is_sub and is_finished have no default and read NULL when left out.
     */
    public static final String SQL_CREATE_GADGET = "create table gadget( "

            + "_id INTEGER PRIMARY KEY, "

            + "blocked INTEGER, "

            + "icon_small TEXT, "

            + "icon_large TEXT, "

            + "icon_original TEXT, "

            + "photo_small TEXT, "

            + "photo_large TEXT, "

            + "photo_original TEXT, "

            + "is_sub INTEGER, "

            + "key INTEGER, "

            + "position INTEGER, "

            + "title TEXT, "

            + "icon_is_dynamic_svg INTEGER, "

            + "events_count INTEGER DEFAULT (0), "

            + "info_title TEXT, "

            + "info_description TEXT, "

            + "info_is_default_email INTEGER, "

            + "info_default_email TEXT, "

            + "is_finished INTEGER, "

            + "photo1_android_320 TEXT, "

            + "photo1_android_480 TEXT, "

            + "photo1_android_800 TEXT, "

            + "photo1_android_1280 TEXT, "

            + "photo1_android_1920 TEXT, "

            + "photo1_android_2560 TEXT)";

    /**
     * This view uses an inner JOIN, so a sub_gadget row whose gadget_id has no matching gadget._id
     * does not appear at all. Because gadget._id is the primary key, each sub_gadget row matches
     * at most one gadget, so rows are never multiplied here.
     */
    public static final String SQL_CREATE_SUBGADGET_WITH_GADGET = "CREATE VIEW subgadget_with_gadget AS SELECT " +

            " sub_gadget._id as _id, sub_gadget.gadget_id as sub_gadget_gadget_id, sub_gadget.parent_gadget_id as sub_gadget_parent_gadget_id, sub_gadget.parent_id as sub_gadget_parent_id, Gadget._id as Gadget__id, Gadget.blocked as Gadget_blocked, Gadget.icon_small as Gadget_icon_small, Gadget.icon_large as Gadget_icon_large, Gadget.icon_original as Gadget_icon_original, Gadget.photo_small as Gadget_photo_small, Gadget.photo_large as Gadget_photo_large, Gadget.photo_original as Gadget_photo_original, Gadget.is_sub as Gadget_is_sub, Gadget.key as Gadget_key, Gadget.position as Gadget_position, Gadget.title as Gadget_title, Gadget.icon_is_dynamic_svg as Gadget_icon_is_dynamic_svg, Gadget.events_count as Gadget_events_count, Gadget.info_title as Gadget_info_title, Gadget.info_description as Gadget_info_description, Gadget.info_is_default_email as Gadget_info_is_default_email, Gadget.info_default_email as Gadget_info_default_email, Gadget.is_finished as Gadget_is_finished, Gadget.photo1_android_320 as Gadget_photo1_android_320, Gadget.photo1_android_480 as Gadget_photo1_android_480, Gadget.photo1_android_800 as Gadget_photo1_android_800, Gadget.photo1_android_1280 as Gadget_photo1_android_1280, Gadget.photo1_android_1920 as Gadget_photo1_android_1920, Gadget.photo1_android_2560 as Gadget_photo1_android_2560 FROM sub_gadget AS sub_gadget JOIN gadget AS Gadget ON Gadget._id = sub_gadget.gadget_id";

    /**
     * One value is kept in three typed columns, value_text, value_int and value_real, next to a
     * type column. The key column is not unique, even per gadget_id, so the same key can be stored
     * in several rows.
     */
    public static final String SQL_CREATE_KEY_VALUE_SAVEABLE = "create table key_value_saveable( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "gadget_id INTEGER, "

            + "key TEXT, "

            + "value_text TEXT, "

            + "value_int INTEGER, "

            + "value_real REAL, "

            + "parent_id INTEGER, "

            + "type INTEGER)";

    /**
     * The flag columns mix affinities. is_conditional and is_mandatory are INTEGER, while
     * keep_after_submit and is_sender_email are TEXT. A 1 written into a TEXT column is stored as
     * the text '1'.
     */
    public static final String SQL_CREATE_FORM_EDITOR_ITEM = "create table form_editor_item( "

            + "cond_is_all INTEGER, "

            + "cond_is_show INTEGER, "

            + "is_conditional INTEGER, "

            + "keep_after_submit TEXT, "

            + "title TEXT, "

            + "element_type TEXT, "

            + "is_address INTEGER, "

            + "is_sender_email TEXT, "

            + "is_mandatory INTEGER, "

            + "title_help TEXT, "

            + "field_id TEXT, "

            + "field_name TEXT, "

            + "location_options TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * The link column is spelled parentId, as in contacts_and_socials. _id is the rowid alias, so
     * an explicit _id given on insert is kept.
     */
    public static final String SQL_CREATE_FORM_EDITOR_SELECT_OPTIONS = "create table form_editor_select_options( "

            + "_id INTEGER PRIMARY KEY, "

            + "title TEXT, "

            + "parentId INTEGER)";

    /**
     * is_new defaults to 1 and auto_approve to 0, so a row inserted without them reads 1 and 0,
     * not NULL. start_at is an INTEGER column, apart from the shared updated_at.
     */
    public static final String SQL_CREATE_EVENTS_GADGET_ITEM = "create table events_gadget_item( "

            + "attends_count INTEGER, "

            + "participants_count INTEGER, "

            + "photo_small TEXT, "

            + "title TEXT, "

            + "photo_original TEXT, "

            + "photo_large TEXT, "

            + "start_at INTEGER, "

            + "description TEXT, "

            + "address TEXT, "

            + "is_new INTEGER DEFAULT (1), "

            + "auto_approve INTEGER DEFAULT (0), "

            + "group_statuses TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * This table has the common item shape with only url and title added.
     */
    public static final String SQL_CREATE_LINKS_ITEM = "create table links_item( "

            + "url TEXT, "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * This table has the same columns as links_item, kept in its own table.
     */
    public static final String SQL_CREATE_PODCASTS_ITEM = "create table podcasts_item( "

            + "url TEXT, "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * The times start_at, end_at and created_at are INTEGER columns. order_num and status are
     * TEXT, so an order number made only of digits keeps its leading zeros.
     */
    public static final String SQL_CREATE_BOOKING_ITEM = "create table booking_item( "

            + "client_born TEXT, "

            + "client_email TEXT, "

            + "client_name TEXT, "

            + "client_phone TEXT, "

            + "client_text TEXT, "

            + "iphone_user_id INTEGER, "

            + "is_urgent INTEGER, "

            + "name TEXT, "

            + "order_num TEXT, "

            + "status TEXT, "

            + "start_at INTEGER, "

            + "end_at INTEGER, "

            + "created_at INTEGER, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * price is REAL, so an amount such as 0.1 is held as the nearest binary double, not as an
     * exact decimal. parent_id can point to another take_away_item, and take_away_price_view
     * follows that link both up and down.
     */
    public static final String SQL_CREATE_TAKE_AWAY_ITEM = "create table take_away_item( "

            + "description TEXT, "

            + "subtitle TEXT, "

            + "type TEXT, "

            + "title TEXT, "

            + "vendor TEXT, "

            + "price REAL, "

            + "status_id INTEGER, "

            + "status_name TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER, "

            + "photo1_large TEXT, "

            + "photo1_small TEXT, "

            + "photo1_original TEXT, "

            + "photo1_android_320 TEXT, "

            + "photo1_android_480 TEXT, "

            + "photo1_android_800 TEXT, "

            + "photo1_android_1280 TEXT, "

            + "photo1_android_1920 TEXT, "

            + "photo1_android_2560 TEXT)";

    /**
     * The AUTOINCREMENT _id is separate from remote_id. The two can differ, and nothing stops two
     * rows from sharing a remote_id.
     */
    public static final String SQL_CREATE_TAKE_AWAY_ITEM_PRICE = "create table take_away_item_price( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "remote_id INTEGER, "

            + "parent_id INTEGER, "

            + "name TEXT, "

            + "price REAL)";

    /**
     * is_limited is a plain integer flag with no default. take_away_subproduct_view matches this
     * table's _id against take_away_item_price.parent_id.
     */
    public static final String SQL_CREATE_TAKE_AWAY_ITEM_SUBPRODUCT = "create table take_away_item_subproduct( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "parent_id INTEGER, "

            + "name TEXT, "

            + "is_limited INTEGER)";

    /**
     * Three LEFT OUTER JOINs: prices by parent_id, the parent item by _id, and child items by
     * parent_id. Because _id is the primary key, the parent join adds at most one match. The row
     * count is therefore prices × children. An item with 2 prices and 3 children gives 6 rows, and
     * one with neither gives a single row with NULL price and child columns. The item's own _id
     * keeps the plain name, and all other columns are prefixed.
     */
    public static final String SQL_CREATE_TAKE_AWAY_PRICE_VIEW = "CREATE VIEW take_away_price_view AS SELECT " +

            " take_away_item.description as take_away_item_description, take_away_item.subtitle as take_away_item_subtitle, take_away_item.type as take_away_item_type, take_away_item.title as take_away_item_title, take_away_item.vendor as take_away_item_vendor, take_away_item.price as take_away_item_price, take_away_item.status_id as take_away_item_status_id, take_away_item.status_name as take_away_item_status_name, take_away_item._id as _id, take_away_item.parent_id as take_away_item_parent_id, take_away_item.position as take_away_item_position, take_away_item.updated_at as take_away_item_updated_at, take_away_item.photo1_large as take_away_item_photo1_large, take_away_item.photo1_small as take_away_item_photo1_small, take_away_item.photo1_original as take_away_item_photo1_original, take_away_item.photo1_android_320 as take_away_item_photo1_android_320, take_away_item.photo1_android_480 as take_away_item_photo1_android_480, take_away_item.photo1_android_800 as take_away_item_photo1_android_800, take_away_item.photo1_android_1280 as take_away_item_photo1_android_1280, take_away_item.photo1_android_1920 as take_away_item_photo1_android_1920, take_away_item.photo1_android_2560 as take_away_item_photo1_android_2560, take_away_item_price._id as take_away_item_price__id, take_away_item_price.remote_id as take_away_item_price_remote_id, take_away_item_price.parent_id as take_away_item_price_parent_id, take_away_item_price.name as take_away_item_price_name, take_away_item_price.price as take_away_item_price_price, take_away_item_parent.title as take_away_item_parent_title, take_away_item_children.description as take_away_item_children_description, take_away_item_children.subtitle as take_away_item_children_subtitle, take_away_item_children.type as take_away_item_children_type, take_away_item_children.title as take_away_item_children_title, take_away_item_children.vendor as take_away_item_children_vendor, take_away_item_children.price as take_away_item_children_price, take_away_item_children.status_id as take_away_item_children_status_id, take_away_item_children.status_name as take_away_item_children_status_name, take_away_item_children._id as take_away_item_children__id, take_away_item_children.parent_id as take_away_item_children_parent_id, take_away_item_children.position as take_away_item_children_position, take_away_item_children.updated_at as take_away_item_children_updated_at, take_away_item_children.photo1_large as take_away_item_children_photo1_large, take_away_item_children.photo1_small as take_away_item_children_photo1_small, take_away_item_children.photo1_original as take_away_item_children_photo1_original, take_away_item_children.photo1_android_320 as take_away_item_children_photo1_android_320, take_away_item_children.photo1_android_480 as take_away_item_children_photo1_android_480, take_away_item_children.photo1_android_800 as take_away_item_children_photo1_android_800, take_away_item_children.photo1_android_1280 as take_away_item_children_photo1_android_1280, take_away_item_children.photo1_android_1920 as take_away_item_children_photo1_android_1920, take_away_item_children.photo1_android_2560 as take_away_item_children_photo1_android_2560 FROM take_away_item AS take_away_item LEFT OUTER JOIN take_away_item_price AS take_away_item_price ON take_away_item_price.parent_id = take_away_item._id LEFT OUTER JOIN take_away_item AS take_away_item_parent ON take_away_item_parent._id = take_away_item.parent_id LEFT OUTER JOIN take_away_item AS take_away_item_children ON take_away_item_children.parent_id = take_away_item._id";

    /**
     * Each price row appears once, paired with the subproduct whose _id equals that price's
     * parent_id. Since the subproduct _id is unique, at most one subproduct matches. A price with
     * no match keeps NULL subproduct columns because the join is LEFT OUTER. The price's own _id
     * is exposed as _id.
     */
    public static final String SQL_CREATE_TAKE_AWAY_SUBPRODUCT_VIEW = "CREATE VIEW take_away_subproduct_view AS SELECT " +

            " take_away_item_price._id as _id, take_away_item_price.remote_id as take_away_item_price_remote_id, take_away_item_price.parent_id as take_away_item_price_parent_id, take_away_item_price.name as take_away_item_price_name, take_away_item_price.price as take_away_item_price_price, take_away_item_subproduct._id as take_away_item_subproduct__id, take_away_item_subproduct.parent_id as take_away_item_subproduct_parent_id, take_away_item_subproduct.name as take_away_item_subproduct_name, take_away_item_subproduct.is_limited as take_away_item_subproduct_is_limited FROM take_away_item_price AS take_away_item_price LEFT OUTER JOIN take_away_item_subproduct AS take_away_item_subproduct ON take_away_item_subproduct._id = take_away_item_price.parent_id";

    /**
     * No column is unique, so the same product_id and sub_product_id pair can appear in several
     * rows. The AUTOINCREMENT _id is the only thing that tells such rows apart.
     */
    public static final String SQL_CREATE_TAKE_AWAY_ITEM_CART = "create table take_away_item_cart( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "product_id INTEGER, "

            + "sub_product_id INTEGER, "

            + "name TEXT, "

            + "proof_of_payment TEXT)";

    /**
     * phone_code is TEXT, so a code with a leading zero or sign is kept exactly as written.
     */
    public static final String SQL_CREATE_COUNTRIES_LIST = "create table countries_list( "

            + "_id INTEGER PRIMARY KEY, "

            + "name TEXT, "

            + "phone_code TEXT)";

    /**
     * _id is the primary key and nothing limits the table to one row, so more than one user can be
     * stored. country_id is TEXT here, while countries_list._id is an INTEGER key.
     */
    public static final String SQL_CREATE_LOGIN_USER = "create table login_user( "

            + "token TEXT, "

            + "session_token TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "login TEXT, "

            + "email TEXT, "

            + "name TEXT, "

            + "last_name TEXT, "

            + "avatar_original TEXT, "

            + "avatar_medium TEXT, "

            + "address TEXT, "

            + "zip TEXT, "

            + "city TEXT, "

            + "phone TEXT, "

            + "birth INTEGER, "

            + "female INTEGER, "

            + "contact_email TEXT, "

            + "country_id TEXT, "

            + "country TEXT, "

            + "authentications TEXT)";

    /**
     * latitude and longitude are TEXT, so numbers written here are stored as strings. "9.5" sorts
     * after "10.0" in text order, which differs from numeric order.
     */
    public static final String SQL_CREATE_FORECAST_ITEM = "create table forecast_item( "

            + "city TEXT, "

            + "latitude TEXT, "

            + "longitude TEXT, "

            + "title TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER)";

    /**
     * This table pairs two photo sets, photo1 and photo2, each with small, large and original
     * columns and the android size columns. is_unlimited and time_interval_accuracy are TEXT, and
     * locations holds one string, not rows in another table.
     */
    public static final String SQL_CREATE_STAMP_ITEM = "create table stamp_item( "

            + "title TEXT, "

            + "quantity INTEGER, "

            + "description TEXT, "

            + "code TEXT, "

            + "radius INTEGER, "

            + "latitude TEXT, "

            + "longitude TEXT, "

            + "address TEXT, "

            + "issued_message TEXT, "

            + "interval_minutes INTEGER, "

            + "time_interval_accuracy TEXT, "

            + "is_unlimited TEXT, "

            + "locations TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER, "

            + "photo1_large TEXT, "

            + "photo1_small TEXT, "

            + "photo1_original TEXT, "

            + "photo2_large TEXT, "

            + "photo2_small TEXT, "

            + "photo2_original TEXT, "

            + "photo1_android_320 TEXT, "

            + "photo1_android_480 TEXT, "

            + "photo1_android_800 TEXT, "

            + "photo1_android_1280 TEXT, "

            + "photo1_android_1920 TEXT, "

            + "photo1_android_2560 TEXT, "

            + "photo2_android_320 TEXT, "

            + "photo2_android_480 TEXT, "

            + "photo2_android_800 TEXT, "

            + "photo2_android_1280 TEXT, "

            + "photo2_android_1920 TEXT, "

            + "photo2_android_2560 TEXT)";

    /**
     * latitude, longitude and radius are REAL here, unlike the INTEGER and TEXT coordinates in
     * other tables. The per-feature *_is_active flags are INTEGER columns with no defaults.
     */
    public static final String SQL_CREATE_POI_ITEM = "create table poi_item( "

            + "push_page TEXT, "

            + "call_is_active INTEGER, "

            + "youtube_is_active INTEGER, "

            + "qr_is_active INTEGER, "

            + "contact_is_active INTEGER, "

            + "sms_is_active INTEGER, "

            + "facebook_is_active INTEGER, "

            + "youtube_url TEXT, "

            + "facebook_url TEXT, "

            + "call_phone TEXT, "

            + "sms_phone TEXT, "

            + "country TEXT, "

            + "city TEXT, "

            + "email TEXT, "

            + "address TEXT, "

            + "description TEXT, "

            + "name TEXT, "

            + "notification TEXT, "

            + "longitude REAL, "

            + "latitude REAL, "

            + "radius REAL, "

            + "_id INTEGER PRIMARY KEY, "

            + "parent_id INTEGER, "

            + "position INTEGER, "

            + "updated_at INTEGER, "

            + "photo1_android_320 TEXT, "

            + "photo1_android_480 TEXT, "

            + "photo1_android_800 TEXT, "

            + "photo1_android_1280 TEXT, "

            + "photo1_android_1920 TEXT, "

            + "photo1_android_2560 TEXT, "

            + "photo2_android_320 TEXT, "

            + "photo2_android_480 TEXT, "

            + "photo2_android_800 TEXT, "

            + "photo2_android_1280 TEXT, "

            + "photo2_android_1920 TEXT, "

            + "photo2_android_2560 TEXT, "

            + "photo1_large TEXT, "

            + "photo1_small TEXT, "

            + "photo1_original TEXT, "

            + "photo2_large TEXT, "

            + "photo2_small TEXT, "

            + "photo2_original TEXT)";

    /**
     * This table has a single id column with no key and no unique constraint, so the same id can
     * be stored many times. Rows are told apart only by SQLite's hidden rowid.
     */
    public static final String SQL_CREATE_POI_STORED_GEOFECE = "create table poi_stored_geofece( "

            + "id TEXT)";

    /**
     * banners defaults to 0, and every other column reads NULL when left out. The phone and tablet
     * background images, the logo and the photo image each have their own set of size-suffixed
     * TEXT columns.
     */
    public static final String SQL_CREATE_APP_CONTENT = "create table app_content( "

            + "background_color TEXT, "

            + "background_image_large TEXT, "

            + "background_image_small TEXT, "

            + "background_image_original TEXT, "

            + "background_image_position TEXT, "

            + "background_image_android_320 TEXT, "

            + "background_image_android_480 TEXT, "

            + "background_image_android_800 TEXT, "

            + "background_image_android_1280 TEXT, "

            + "background_image_android_1920 TEXT, "

            + "background_image_android_2560 TEXT, "

            + "corners_rounded INTEGER, "

            + "date_format TEXT, "

            + "_id INTEGER PRIMARY KEY, "

            + "name TEXT, "

            + "rounded_radius REAL, "

            + "tablet_background_image_large TEXT, "

            + "tablet_background_image_small TEXT, "

            + "tablet_background_image_original TEXT, "

            + "tablet_background_image_position TEXT, "

            + "tablet_background_image_android_320 TEXT, "

            + "tablet_background_image_android_480 TEXT, "

            + "tablet_background_image_android_800 TEXT, "

            + "tablet_background_image_android_1280 TEXT, "

            + "tablet_background_image_android_1920 TEXT, "

            + "tablet_background_image_android_2560 TEXT, "

            + "updated_at INTEGER, "

            + "user_id INTEGER, "

            + "viewuid INTEGER, "

            + "mobile_theme TEXT, "

            + "timezone TEXT, "

            + "banners INTEGER DEFAULT (0), "

            + "logo_image_large TEXT, "

            + "logo_image_small TEXT, "

            + "logo_image_original TEXT, "

            + "logo_image_android_320 TEXT, "

            + "logo_image_android_480 TEXT, "

            + "logo_image_android_800 TEXT, "

            + "logo_image_android_1280 TEXT, "

            + "logo_image_android_1920 TEXT, "

            + "logo_image_android_2560 TEXT, "

            + "photo_image_large TEXT, "

            + "photo_image_small TEXT, "

            + "photo_image_original TEXT, "

            + "photo_image_android_320 TEXT, "

            + "photo_image_android_480 TEXT, "

            + "photo_image_android_800 TEXT, "

            + "photo_image_android_1280 TEXT, "

            + "photo_image_android_1920 TEXT, "

            + "photo_image_android_2560 TEXT, "

            + "vertical_align INTEGER, "

            + "horizontal_align INTEGER)";

    /**
     * _id is a plain INTEGER column, not a primary key. It is not a rowid alias and may repeat,
     * and an insert without it stores NULL.
     */
    public static final String SQL_CREATE_APP_STATUS = "create table app_status( "

            + "_id INTEGER, "

            + "viewuid TEXT, "

            + "user_id INTEGER, "

            + "privacy_policy_text TEXT, "

            + "name TEXT, "

            + "updated_at INTEGER, "

            + "protection INTEGER, "

            + "can_register INTEGER, "

            + "is_cy_domain INTEGER, "

            + "paypal_client_id TEXT, "

            + "end_user_obligatory_fields TEXT, "

            + "search_in_app_available INTEGER)";

    /**
     * The AUTOINCREMENT _id is the only key. The regular and mobile image sizes are separate TEXT
     * columns, each holding one string.
     */
    public static final String SQL_CREATE_BANNER_IMAGES = "create table banner_images( "

            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

            + "url TEXT, "

            + "image_thumb TEXT, "

            + "image_small TEXT, "

            + "image_regular TEXT, "

            + "mobile_image_thumb TEXT, "

            + "mobile_image_small TEXT, "

            + "mobile_image_regular TEXT)";

    /**
     * This table has no _id and no key. parent_id is TEXT here, while most tables store it as
     * INTEGER. rules_field and rules_input have INTEGER affinity, so a non-numeric input is still
     * stored as text.
     */
    public static final String SQL_CREATE_FORM_EDITOR_CONDITIONAL_LOGIC = "create table form_editor_conditional_logic( "

            + "parent_id TEXT, "

            + "field_id TEXT, "

            + "action_type TEXT, "

            + "logic_type TEXT, "

            + "rules_field INTEGER, "

            + "rules_operator TEXT, "

            + "rules_input INTEGER)";

    /**
     * This table has no key. field_id is not unique, so one field can have several title and value
     * rows.
     */
    public static final String SQL_CREATE_CUSTOM_FIELDS = "create table custom_fields( "

            + "field_id INTEGER, "

            + "title TEXT, "

            + "value TEXT)";

    /**
     * is_obligatory is TEXT, so a flag written as 1 is stored as the text '1'. This table has no
     * key, like custom_fields.
     */
    public static final String SQL_CREATE_CUSTOM_END_USER_FIELDS = "create table custom_end_user_fields( "

            + "field_id INTEGER, "

            + "title TEXT, "

            + "is_obligatory TEXT)";

    /**
     * Rows are grouped by gadget_id and have no key of their own, so a repeated insert of the same
     * photo adds another row.
     */
    public static final String SQL_CREATE_FLICKR_DATA_ITEMS = "create table flickr_data_items( "

            + "gadget_id INTEGER, "

            + "nickname TEXT, "

            + "title TEXT, "

            + "url_image TEXT, "

            + "url_small_image TEXT)";

    /**
     * This table has no key. A given gadget_id, token and field_id can hold several rows, one for
     * each insert.
     */
    public static final String SQL_CREATE_FORM_EDITOR_KEEP_AFTER_SUBMIT = "create table form_editor_keep_after_submit( "

            + "gadget_id INTEGER, "

            + "token TEXT, "

            + "field_id INTEGER, "

            + "type TEXT, "

            + "value TEXT)";

    /**
     * _id is the rowid alias. pub_date is TEXT, so ordering by it sorts strings, not times.
     */
    public static final String SQL_CREATE_NEWS_ITEMS = "create table news_items( "

            + "_id INTEGER PRIMARY KEY, "

            + "gadget_id INTEGER, "

            + "title TEXT, "

            + "link TEXT, "

            + "url_image TEXT, "

            + "description TEXT, "

            + "pub_date TEXT, "

            + "author TEXT, "

            + "content TEXT)";

    /**
     * gadget_id is TEXT here but INTEGER in other tables. The stamp_history_* columns hold the
     * fields of one history record inline, next to the row's own created_at and updated_at.
     */
    public static final String SQL_CREATE_STAMP_HISTORY_ITEMS = "create table stamp_history_items( "

            + "_id INTEGER PRIMARY KEY, "

            + "token TEXT, "

            + "session_id TEXT, "

            + "gadget_id TEXT, "

            + "is_cleared INTEGER, "

            + "latitude TEXT, "

            + "longitude TEXT, "

            + "updated_at INTEGER, "

            + "created_at INTEGER, "

            + "stamp_history_id INTEGER, "

            + "stamp_history_collected_amount INTEGER, "

            + "stamp_history_limit_amount INTEGER, "

            + "stamp_history_start_time INTEGER, "

            + "stamp_history_finish_time INTEGER, "

            + "stamp_history_updated_at INTEGER, "

            + "stamp_history_created_at INTEGER)";

    /**
     * This table has no _id. Rows hang off parent_id and are ordered by position, but nothing
     * stops two rows from sharing a position.
     */
    public static final String SQL_CREATE_TWITTER_USERS = "create table twitter_users( "

            + "name TEXT, "

            + "screen_name TEXT, "

            + "profile_image_url TEXT, "

            + "parent_id INTEGER, "

            + "position INTEGER)";

    /**
     * An inner JOIN on about_us_item._id = about_us_locations.parentId, so a location with no
     * matching item is dropped. Each location appears at most once, because about_us_item._id is
     * unique. The location's own _id is exposed as _id.
     */
    public static final String SQL_CREATE_ABOUT_US_LOCATION_BY_GADGET_ID = "CREATE VIEW about_us_location_by_gadget_id AS SELECT " +

            " about_us_locations._id as _id, about_us_locations.address as about_us_locations_address, about_us_locations.website as about_us_locations_website, about_us_locations.title as about_us_locations_title, about_us_locations.latitude as about_us_locations_latitude, about_us_locations.longitude as about_us_locations_longitude, about_us_locations.parentId as about_us_locations_parentId, about_us_item.description as about_us_item_description, about_us_item.url as about_us_item_url, about_us_item._id as about_us_item__id, about_us_item.parent_id as about_us_item_parent_id, about_us_item.position as about_us_item_position, about_us_item.updated_at as about_us_item_updated_at FROM about_us_locations AS about_us_locations JOIN about_us_item AS about_us_item ON about_us_item._id = about_us_locations.parentId";

    /**
     * This view has the same shape as about_us_location_by_gadget_id, but for
     * contacts_and_socials. It is an inner JOIN through parentId, so rows with no matching
     * about_us_item are left out, and the row's own _id stays as _id.
     */
    public static final String SQL_CREATE_ABOUT_US_CONTACTS_AND_SOCIALS_BY_GADGET_ID = "CREATE VIEW about_us_contacts_and_socials_by_gadget_id AS SELECT " +

            " contacts_and_socials._id as _id, contacts_and_socials.val as contacts_and_socials_val, contacts_and_socials.type as contacts_and_socials_type, contacts_and_socials.title as contacts_and_socials_title, contacts_and_socials.parentId as contacts_and_socials_parentId, contacts_and_socials.item_type as contacts_and_socials_item_type, about_us_item.description as about_us_item_description, about_us_item.url as about_us_item_url, about_us_item._id as about_us_item__id, about_us_item.parent_id as about_us_item_parent_id, about_us_item.position as about_us_item_position, about_us_item.updated_at as about_us_item_updated_at FROM contacts_and_socials AS contacts_and_socials JOIN about_us_item AS about_us_item ON about_us_item._id = contacts_and_socials.parentId";

    /**
     * This method drops every table and view that onCreate makes. IF EXISTS lets it run on a
     * database that is empty or only partly built without raising an error. Afterwards the same
     * handle is ready for onCreate.
     */
    public static void onDrop(SQLiteDatabase db) {

        // Each call runs on its own with no transaction of this method's own. If a drop fails part
        // way, the earlier drops stay applied unless the caller wraps the call in a transaction.
        db.execSQL("drop table if exists contacts_and_socials");

        db.execSQL("drop table if exists tags");

        db.execSQL("drop table if exists about_us_item");

        db.execSQL("drop table if exists about_us_locations");

        db.execSQL("drop table if exists qr_code_item");

        db.execSQL("drop table if exists gadget_item_you_tube");

        db.execSQL("drop table if exists youtube_channel");

        // The index on youtube_channel_video has no drop statement of its own. SQLite removes an
        // index together with its table.
        db.execSQL("drop table if exists youtube_channel_video");

        db.execSQL("drop table if exists news_gadget_item");

        db.execSQL("drop table if exists radio_item");

        db.execSQL("drop table if exists gotoweb_item");

        db.execSQL("drop table if exists employees_item");

        db.execSQL("drop table if exists goods_item");

        db.execSQL("drop table if exists blog_item");

        db.execSQL("drop table if exists twitter_item");

        db.execSQL("drop table if exists information_item");

        db.execSQL("drop table if exists photo_item");

        db.execSQL("drop table if exists flickr_item");

        db.execSQL("drop table if exists facebook_item");

        db.execSQL("drop table if exists sub_gadget");

        db.execSQL("drop table if exists gadget");

        db.execSQL("drop table if exists key_value_saveable");

        db.execSQL("drop table if exists form_editor_item");

        db.execSQL("drop table if exists form_editor_select_options");

        db.execSQL("drop table if exists events_gadget_item");

        db.execSQL("drop table if exists links_item");

        db.execSQL("drop table if exists podcasts_item");

        db.execSQL("drop table if exists booking_item");

        db.execSQL("drop table if exists take_away_item");

        db.execSQL("drop table if exists take_away_item_price");

        db.execSQL("drop table if exists take_away_item_subproduct");

        db.execSQL("drop table if exists take_away_item_cart");

        db.execSQL("drop table if exists countries_list");

        db.execSQL("drop table if exists login_user");

        db.execSQL("drop table if exists forecast_item");

        db.execSQL("drop table if exists stamp_item");

        db.execSQL("drop table if exists poi_item");

        db.execSQL("drop table if exists poi_stored_geofece");

        db.execSQL("drop table if exists app_content");

        db.execSQL("drop table if exists app_status");

        db.execSQL("drop table if exists banner_images");

        db.execSQL("drop table if exists form_editor_conditional_logic");

        db.execSQL("drop table if exists custom_fields");

        db.execSQL("drop table if exists custom_end_user_fields");

        db.execSQL("drop table if exists flickr_data_items");

        db.execSQL("drop table if exists form_editor_keep_after_submit");

        db.execSQL("drop table if exists news_items");

        db.execSQL("drop table if exists stamp_history_items");

        db.execSQL("drop table if exists twitter_users");

        // The views are dropped after their tables. SQLite keeps a view whose tables are gone
        // until the view itself is dropped, and a query on it fails in between.
        db.execSQL("drop view if exists take_away_price_view");

        db.execSQL("drop view if exists take_away_subproduct_view");

        db.execSQL("drop view if exists about_us_location_by_gadget_id");

        db.execSQL("drop view if exists about_us_contacts_and_socials_by_gadget_id");

        db.execSQL("drop view if exists information_with_tags_view");

        // This drop has to stay. Otherwise onCreate's CREATE VIEW for subgadget_with_gadget would
        // fail because the view name still exists.
        db.execSQL("drop view if exists subgadget_with_gadget");

    }

    /**
     * Runs every create statement in a fixed order. Each one fails if its object already exists,
     * so this method needs a database without these objects, for example right after onDrop. No
     * table declares foreign keys, so the order among the tables does not matter to SQLite.
     */
    public static void onCreate(SQLiteDatabase db) {

        // execSQL runs one statement and throws on failure. A failure part way leaves the earlier
        // tables in place unless the caller runs this inside a transaction.
        db.execSQL(SQL_CREATE_CONTACTS_AND_SOCIALS);

        db.execSQL(SQL_CREATE_TAGS);

        db.execSQL(SQL_CREATE_ABOUT_US_ITEM);

        db.execSQL(SQL_CREATE_ABOUT_US_LOCATIONS);

        db.execSQL(SQL_CREATE_QR_CODE_ITEM);

        db.execSQL(SQL_CREATE_GADGET_ITEM_YOU_TUBE);

        db.execSQL(SQL_CREATE_YOUTUBE_CHANNEL);

        db.execSQL(SQL_CREATE_YOUTUBE_CHANNEL_VIDEO);

        db.execSQL(SQL_CREATE_NEWS_GADGET_ITEM);

        db.execSQL(SQL_CREATE_RADIO_ITEM);

        db.execSQL(SQL_CREATE_GOTOWEB_ITEM);

        db.execSQL(SQL_CREATE_EMPLOYEES_ITEM);

        db.execSQL(SQL_CREATE_GOODS_ITEM);

        db.execSQL(SQL_CREATE_BLOG_ITEM);

        db.execSQL(SQL_CREATE_TWITTER_ITEM);

        db.execSQL(SQL_CREATE_INFORMATION_ITEM);

        db.execSQL(SQL_CREATE_PHOTO_ITEM);

        db.execSQL(SQL_CREATE_FLICKR_ITEM);

        db.execSQL(SQL_CREATE_FACEBOOK_ITEM);

        // sub_gadget is created before gadget. Without foreign keys no check ties the two, and
        // their only link is the join in subgadget_with_gadget.
        db.execSQL(SQL_CREATE_SUB_GADGET);

        db.execSQL(SQL_CREATE_GADGET);

        db.execSQL(SQL_CREATE_KEY_VALUE_SAVEABLE);

        db.execSQL(SQL_CREATE_FORM_EDITOR_ITEM);

        db.execSQL(SQL_CREATE_FORM_EDITOR_SELECT_OPTIONS);

        db.execSQL(SQL_CREATE_EVENTS_GADGET_ITEM);

        db.execSQL(SQL_CREATE_LINKS_ITEM);

        db.execSQL(SQL_CREATE_PODCASTS_ITEM);

        db.execSQL(SQL_CREATE_BOOKING_ITEM);

        db.execSQL(SQL_CREATE_TAKE_AWAY_ITEM);

        db.execSQL(SQL_CREATE_TAKE_AWAY_ITEM_PRICE);

        db.execSQL(SQL_CREATE_TAKE_AWAY_ITEM_SUBPRODUCT);

        db.execSQL(SQL_CREATE_TAKE_AWAY_ITEM_CART);

        db.execSQL(SQL_CREATE_COUNTRIES_LIST);

        db.execSQL(SQL_CREATE_LOGIN_USER);

        db.execSQL(SQL_CREATE_FORECAST_ITEM);

        db.execSQL(SQL_CREATE_STAMP_ITEM);

        db.execSQL(SQL_CREATE_POI_ITEM);

        db.execSQL(SQL_CREATE_POI_STORED_GEOFECE);

        db.execSQL(SQL_CREATE_APP_CONTENT);

        db.execSQL(SQL_CREATE_APP_STATUS);

        db.execSQL(SQL_CREATE_BANNER_IMAGES);

        db.execSQL(SQL_CREATE_FORM_EDITOR_CONDITIONAL_LOGIC);

        db.execSQL(SQL_CREATE_CUSTOM_FIELDS);

        db.execSQL(SQL_CREATE_CUSTOM_END_USER_FIELDS);

        db.execSQL(SQL_CREATE_FLICKR_DATA_ITEMS);

        db.execSQL(SQL_CREATE_FORM_EDITOR_KEEP_AFTER_SUBMIT);

        db.execSQL(SQL_CREATE_NEWS_ITEMS);

        db.execSQL(SQL_CREATE_STAMP_HISTORY_ITEMS);

        db.execSQL(SQL_CREATE_TWITTER_USERS);

        // CREATE INDEX needs its table to exist, so this comes after youtube_channel_video has
        // been created.
        db.execSQL(SQL_CREATE_YOUTUBE_CHANNEL_VIDEO_CHANNEL_VIDEO);

        // The views come last, after every table they read has been created.
        db.execSQL(SQL_CREATE_TAKE_AWAY_PRICE_VIEW);

        db.execSQL(SQL_CREATE_TAKE_AWAY_SUBPRODUCT_VIEW);

        db.execSQL(SQL_CREATE_ABOUT_US_LOCATION_BY_GADGET_ID);

        db.execSQL(SQL_CREATE_ABOUT_US_CONTACTS_AND_SOCIALS_BY_GADGET_ID);

        // This view reads information_item twice, as the item and as its children, and reads tags
        // once.
        db.execSQL(SQL_CREATE_INFORMATION_WITH_TAGS_VIEW);

        // This is the only view built on gadget. Its inner join needs sub_gadget and gadget, both
        // created above.
        db.execSQL(SQL_CREATE_SUBGADGET_WITH_GADGET);

    }

}
