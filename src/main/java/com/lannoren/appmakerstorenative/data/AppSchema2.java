/*
 * Holds string constants naming the columns of joined result sets: each outer interface is one
 * result shape, and each inner interface is one table that contributes columns to it. Apart from
 * the bare "_id", every column name starts with its table's prefix. That way two tables that both
 * have, for example, a parent_id or title column still give distinct names in the same row. In
 * each outer interface exactly one table's ID is the bare "_id", the column name Android's
 * CursorAdapter requires; the others use a prefixed form such as Gadget__id so the ids do not
 * clash. The interfaces hold only constants.
 */
package com.lannoren.appmakerstorenative.data;

/**
 * Help subtables for union tables
 * */
public interface AppSchema2 {

    /**
     * A sub-gadget row joined with its gadget. SubGadget owns the bare _id, so the gadget's own id
     * comes back under Gadget__id.
     */
    interface SubGadgetsWithGadgets2 {
        interface SubGadget {
            String ID = "_id";
            String GADGET_ID = "sub_gadget_gadget_id";
            String PARENT_GADGET_ID = "sub_gadget_parent_gadget_id";
            String PARENT_ID = "sub_gadget_parent_id";
        }
        interface Gadget {
            String ID = "Gadget__id";
            String TITLE = "Gadget_title";
            String IS_SUB = "Gadget_is_sub";
            String POSITION = "Gadget_position";
            String INFO_DESCRIPTION = "Gadget_info_description";
            String INFO_TITLE = "Gadget_info_title";
            String INFO_IS_DEFAULT_EMAIL = "Gadget_info_is_default_email";
            String INFO_DEFAULT_EMAIL = "Gadget_info_default_email";
            String EVENTS_COUNT = "Gadget_events_count";
            String IS_FINISHED = "Gadget_is_finished";
            String KEY = "Gadget_key";
            String BLOCKED = "Gadget_blocked";
            String PHOTO_ORIGINAL = "Gadget_photo_original";
            String PHOTO_LARGE = "Gadget_photo_large";
            String PHOTO_SMALL = "Gadget_photo_small";
            String ICON_LARGE = "Gadget_icon_large";
            String ICON_ORIGINAL = "Gadget_icon_original";
            String ICON_SMALL = "Gadget_icon_small";
            String ICON_IS_DYNAMIC_SVG = "Gadget_icon_is_dynamic_svg";
            /**
             * The sized Android photo columns carry photo1 in their names, while PHOTO_ORIGINAL,
             * PHOTO_LARGE and PHOTO_SMALL use plain photo, so the two sets do not follow one
             * pattern.
             */
            String PHOTO_ANDROID_1280 = "Gadget_photo1_android_1280";
            String PHOTO_ANDROID_1920 = "Gadget_photo1_android_1920";
            String PHOTO_ANDROID_2560 = "Gadget_photo1_android_2560";
            String PHOTO_ANDROID_320 = "Gadget_photo1_android_320";
            String PHOTO_ANDROID_480 = "Gadget_photo1_android_480";
            String PHOTO_ANDROID_800 = "Gadget_photo1_android_800";
        }
    }

    /**
     * Information items joined with a children-count table and with tags. InformationItem owns the
     * bare _id.
     */
    interface InformationWithTags2 {
        /**
         * Has the same column set as InformationItem, differing only in the children_count_
         * prefix, so both sets of values can sit side by side in one row.
         */
        interface ChildrenCount {
            String ID = "children_count__id";
            String PARENT_ID = "children_count_parent_id";
            String TYPE = "children_count_type";
            String TITLE = "children_count_title";
            String DESCRIPTION = "children_count_description";
            String ADDRESS = "children_count_address";
            String PHOTO_SMALL = "children_count_photo_small";
            String PHOTO_LARGE = "children_count_photo_large";
            String PHOTO_ORIGINAL = "children_count_photo_original";
            String UPDATED_AT = "children_count_updated_at";
            String LATITUDE = "children_count_latitude";
            String LONGITUDE = "children_count_longitude";
            String POSITION = "children_count_position";
        }

        interface Tags {
            String ID = "Tags__id";
            String PARENT_ID = "Tags_parent_id";
            String GADGET_ID = "Tags_gadget_id";
            /**
             * The constant is TAG, but the column it names is Tags_title.
             */
            String TAG = "Tags_title";
            String POSITION = "Tags_position";
        }

        interface InformationItem {
            String ID = "_id";
            String PARENT_ID = "information_item_parent_id";
            String TYPE = "information_item_type";
            String TITLE = "information_item_title";
            String DESCRIPTION = "information_item_description";
            String ADDRESS = "information_item_address";
            String PHOTO_SMALL = "information_item_photo_small";
            String PHOTO_LARGE = "information_item_photo_large";
            String PHOTO_ORIGINAL = "information_item_photo_original";
            String UPDATED_AT = "information_item_updated_at";
            String LATITUDE = "information_item_latitude";
            String LONGITUDE = "information_item_longitude";
            String POSITION = "information_item_position";
        }
    }

    /**
     * Contacts and socials joined with about-us items. ContactsAndSocials owns the bare _id.
     */
    interface ContactsAndSocialsFromGadgetId2 {
        interface ContactsAndSocials {
            String ID = "_id";
            /**
             * Unlike the other names in this group, this one ends in camel-case parentId rather
             * than parent_id.
             */
            String PARENT_ID = "contacts_and_socials_parentId";
            String ITEM_TYPE = "contacts_and_socials_item_type";
            String TYPE = "contacts_and_socials_type";
            /**
             * LABEL and VALUE name the title and val columns, so the constant names and column
             * names differ.
             */
            String LABEL = "contacts_and_socials_title";
            String VALUE = "contacts_and_socials_val";
        }

        /**
         * Has the same strings as LocationsFromGadgetId2.AboutUsItem. They are separate constants,
         * so changing one does not change the other.
         */
        interface AboutUsItem {
            String ID = "about_us_item__id";
            String PARENT_ID = "about_us_item_parent_id";
            String DESCRIPTION = "about_us_item_description";
            String UPDATED_AT = "about_us_item_updated_at";
            String POSITION = "about_us_item_position";
            String URL = "about_us_item_url";
        }
    }

    /**
     * About-us locations joined with about-us items. AboutUsLocations owns the bare _id.
     */
    interface LocationsFromGadgetId2 {
        interface AboutUsLocations {
            String ID = "_id";
            String PARENT_ID = "about_us_locations_parentId";
            String TITLE = "about_us_locations_title";
            String ADDRESS = "about_us_locations_address";
            String LATITUDE = "about_us_locations_latitude";
            String LONGITUDE = "about_us_locations_longitude";
            String WEBSITE = "about_us_locations_website";
        }

        interface AboutUsItem {
            String ID = "about_us_item__id";
            String PARENT_ID = "about_us_item_parent_id";
            String DESCRIPTION = "about_us_item_description";
            String UPDATED_AT = "about_us_item_updated_at";
            String POSITION = "about_us_item_position";
            String URL = "about_us_item_url";
        }
    }

    /**
     * Take-away items joined with their children, prices and parent title. TakeAwayItem owns the
     * bare _id.
     */
    interface TakeAwayPriceView2 {
        interface TakeAwayItem {
            String ID = "_id";
            String PARENT_ID = "take_away_item_parent_id";
            String TYPE = "take_away_item_type";
            String TITLE = "take_away_item_title";
            String SUBTITLE = "take_away_item_subtitle";
            String PRICE = "take_away_item_price";
            String DESCRIPTION = "take_away_item_description";
            /**
             * The ORIGINAL, LARGE and SMALL photo columns leave android out of their names,
             * although their constants include it.
             */
            String PHOTO_ANDROID_ORIGINAL = "take_away_item_photo1_original";
            String PHOTO_ANDROID_LARGE = "take_away_item_photo1_large";
            String PHOTO_ANDROID_SMALL = "take_away_item_photo1_small";
            String PHOTO_ANDROID_1280 = "take_away_item_photo1_android_1280";
            String PHOTO_ANDROID_1920 = "take_away_item_photo1_android_1920";
            String PHOTO_ANDROID_2560 = "take_away_item_photo1_android_2560";
            String PHOTO_ANDROID_320 = "take_away_item_photo1_android_320";
            String PHOTO_ANDROID_480 = "take_away_item_photo1_android_480";
            String PHOTO_ANDROID_800 = "take_away_item_photo1_android_800";
            String VENDOR = "take_away_item_vendor";
            String UPDATED_AT = "take_away_item_updated_at";
            String POSITION = "take_away_item_position";
            String STATUS_ID = "take_away_item_status_id";
            String STATUS_NAME = "take_away_item_status_name";
        }

        /**
         * Mirrors every TakeAwayItem column under the take_away_item_children_ prefix, so an item
         * and a child item fit side by side in one row.
         */
        interface TakeAwayItemChildren {
            String ID = "take_away_item_children__id";
            String PARENT_ID = "take_away_item_children_parent_id";
            String TYPE = "take_away_item_children_type";
            String TITLE = "take_away_item_children_title";
            String SUBTITLE = "take_away_item_children_subtitle";
            String PRICE = "take_away_item_children_price";
            String DESCRIPTION = "take_away_item_children_description";
            String PHOTO_ANDROID_ORIGINAL = "take_away_item_children_photo1_original";
            String PHOTO_ANDROID_LARGE = "take_away_item_children_photo1_large";
            String PHOTO_ANDROID_SMALL = "take_away_item_children_photo1_small";
            String PHOTO_ANDROID_1280 = "take_away_item_children_photo1_android_1280";
            String PHOTO_ANDROID_1920 = "take_away_item_children_photo1_android_1920";
            String PHOTO_ANDROID_2560 = "take_away_item_children_photo1_android_2560";
            String PHOTO_ANDROID_320 = "take_away_item_children_photo1_android_320";
            String PHOTO_ANDROID_480 = "take_away_item_children_photo1_android_480";
            String PHOTO_ANDROID_800 = "take_away_item_children_photo1_android_800";
            String VENDOR = "take_away_item_children_vendor";
            String UPDATED_AT = "take_away_item_children_updated_at";
            String POSITION = "take_away_item_children_position";
            String STATUS_ID = "take_away_item_children_status_id";
            String STATUS_NAME = "take_away_item_children_status_name";
        }

        /**
         * Same strings as TakeAwaySubProductView2.TakeAwayItemPrice except ID, which here is
         * take_away_item_price__id rather than _id. Read a cursor with the constants of the group
         * it belongs to.
         */
        interface TakeAwayItemPrice {
            String ID = "take_away_item_price__id";
            String PARENT_ID = "take_away_item_price_parent_id";
            String NAME = "take_away_item_price_name";
            String PRICE = "take_away_item_price_price";
            String REMOTE_ID = "take_away_item_price_remote_id";
        }

        /**
         * Only the parent's title is part of this result; there is no parent id column.
         */
        interface TakeAwayItemParent {

            String TITLE = "take_away_item_parent_title";
        }
    }

    /**
     * Prices joined with subproducts. Here the price table, not the subproduct, owns the bare _id.
     */
    interface TakeAwaySubProductView2 {
        interface TakeAwayItemPrice {
            String ID = "_id";
            String PARENT_ID = "take_away_item_price_parent_id";
            String REMOTE_ID = "take_away_item_price_remote_id";
            String NAME = "take_away_item_price_name";
            String PRICE = "take_away_item_price_price";
        }

        interface TakeAwayItemSubproduct {
            String ID = "take_away_item_subproduct__id";
            String PARENT_ID = "take_away_item_subproduct_parent_id";
            String NAME = "take_away_item_subproduct_name";
            String IS_LIMITED = "take_away_item_subproduct_is_limited";
        }
    }
}
