/*
 * Shows the app's main list of gadgets from the content provider, either as a horizontal HListView
 * for "theme3" or as a vertical ListView with an optional logo/photo/banner header for every other
 * theme, and passes a tapped gadget's key and row id to the host activity. onCreateView picks the
 * layout and starts the gadget loader. When that loader finishes, onLoadFinished installs the
 * adapter and starts three more loaders: free banner images, booking settings for a sliding-up
 * banner panel, and app status for the share text. onCreateOptionsMenu builds the share intent and
 * the profile/logout items and calls initSearchView, which needs the stored menu. Free banners
 * rotate on a Handler through IteratorImageBannerRunnable, which shares imageViewFreeBanner,
 * tabletSize and width with setImageAndUrl and FreeBannerBitmapTransformation.
 */
package com.lannoren.appmakerstorenative.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.SearchActivity;
import com.lannoren.appmakerstorenative.ShowUserActivity;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.AppStatusSettings;
import com.lannoren.appmakerstorenative.data.entity.Banner;
import com.lannoren.appmakerstorenative.data.entity.Image;
import com.lannoren.appmakerstorenative.data.network.request.AppStatusRequest;
import com.lannoren.appmakerstorenative.data.network.request.AppStatusRequestListener;
import com.lannoren.appmakerstorenative.fragments.login.LoginFragment;
import com.lannoren.appmakerstorenative.gadgets.booking.BookingMainFragment;
import com.lannoren.appmakerstorenative.gadgets.poi.PoiGeofencesRetainFragment;
import com.lannoren.appmakerstorenative.gadgets.stamp.StampGeo;
import com.lannoren.appmakerstorenative.managers.FacebookManager;
import com.lannoren.appmakerstorenative.utils.AppContentSettings;
import com.lannoren.appmakerstorenative.utils.CheckInternetConnection;
import com.lannoren.appmakerstorenative.utils.CustomShareProvider;
import com.lannoren.appmakerstorenative.utils.GadgetListAdapterLondon;
import com.lannoren.appmakerstorenative.utils.GadgetListAdapterNewYork;
import com.lannoren.appmakerstorenative.utils.ImageAndroidSize;
import com.lannoren.appmakerstorenative.utils.LocationSettingsApiResolver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class GadgetListFragment extends BaseAppFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
        it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
    public static final String TAG = "GadgetList";
    /**
     * Loader ids that onLoadFinished switches on to tell cursors apart; ids 2 to 4 are started
     * only after the gadget cursor has arrived.
     */
    private static final int LOADER_GADGETS = 1;
    private static final int LOADER_FREE_BANNER = 2;
    private static final int LOADER_BOOKING_BANNER = 3;
    private static final int LOADER_APP_STATUS = 4;
    /**
     * Prefix of the store-listing address; onCreateOptionsMenu appends the package name to it in
     * the default share text.
     */
    public static final String SHARE_ADDRESS = "https://play.google.com/store/apps/details?id=";
    public static final String SHARE_TEXT = "Check out this cool app! ";
    public static final String HTTP_CYMAKER_COM = "http://short.example/";
    /**
     * Path segment placed between HTTP_CYMAKER_COM and the viewuid when the share text is rebuilt
     * from app status.
     */
    public static final String APPIM = "appim/";
    /**
     * Used both as the delay before the first banner switch and as the interval between later
     * switches.
     */
    public static final int FREE_BANNER_DELAY_MILLIS = 2000;
    private ListView listView;
    private SearchView searchView;
    private Intent shareIntent;
    private ImageView imageViewBanner;
    private HtmlTextView htmlTextViewBanner;
    private ImageView imageViewArrow;
    private Button button;
    private SlidingUpPanelLayout panelLayout;
    /**
     * Set in onAttach and cleared in onDetach; onCreateView calls it without a null check, so the
     * host must already be attached by then.
     */
    private OnGadgetFragmentInteractionListener mListener;
    private LocationSettingsApiResolver mLocationSettingsApiResolver;
    private ImageView imageViewFreeBanner;
    /**
     * Read from resources when banners load; setImageAndUrl uses it to pick the regular image from
     * the tablet set or from the mobile set.
     */
    private boolean tabletSize;
    private ImageView imageViewLogo;
    private ImageView imageViewPhoto;
    /**
     * Null until onCreateOptionsMenu runs, which is why onResume and the logout branch check it
     * first.
     */
    private Menu menu;
    /**
     * Kept as a field so the call button's click listener reads the latest phone number loaded
     * from booking settings.
     */
    private String bannerPhone;
    /**
     * Display width in pixels, measured in onCreateView; every free banner bitmap is scaled to
     * this width.
     */
    private int width;
    private Handler handler;
    private IteratorImageBannerRunnable runnable;
    private int backgroundColor;
    /**
     * A null theme is treated as "theme4"; only "theme3" uses hListView, and every other value
     * uses listView, so exactly one of those two is set.
     */
    private String mobileTheme;
    private HListView hListView;

    public GadgetListFragment() {
    }

    /**
     * Takes no arguments; all configuration comes from the AppContentSettings and
     * AppStatusSettings singletons.
     */
    public static GadgetListFragment newInstance() {
        GadgetListFragment fragment = new GadgetListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would never be called and the share, profile and
        // search items would not appear.
        setHasOptionsMenu(true);

        // Adds a view-less PoiGeofencesRetainFragment under a fixed tag; commitAllowingStateLoss
        // avoids the exception a plain commit throws after the state has been saved.
        getFragmentManager().beginTransaction().add(new PoiGeofencesRetainFragment(), "GeofencesInstance").commitAllowingStateLoss();

        // The resolver is kept and handed to the host at the end of onCreateView.
        mLocationSettingsApiResolver = StampGeo.initStampGeo(getActivity());
    }

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppContentSettings appContentSettings = AppContentSettings.getInstance();
        backgroundColor = appContentSettings.getBackgroundColor();
        mobileTheme = appContentSettings.getMobileTheme();
        View rootView;
        if (mobileTheme == null) {
            mobileTheme = "theme4";
        }
        switch (mobileTheme) {
            case "theme3":
                rootView = inflater.inflate(R.layout.fragment_gadget_list_new_york, container, false);
                hListView = (HListView) rootView.findViewById(android.R.id.list);
                hListView.setOnItemClickListener(this);
                searchView = (SearchView) rootView.findViewById(R.id.search_view);
                View horizontLayout = rootView.findViewById(R.id.horizont_layout);
                horizontLayout.setBackgroundColor(backgroundColor);
                break;
            default:
                rootView = inflater.inflate(R.layout.fragment_gadget_list, container, false);
                listView = (ListView) rootView.findViewById(android.R.id.list);
                listView.setOnItemClickListener(this);
                break;
        }

        // The header views are looked up only when a logo, a photo or a free banner exists;
        // otherwise imageViewLogo, imageViewPhoto and imageViewFreeBanner stay null.
        if (!TextUtils.isEmpty(appContentSettings.getLogo().getOriginal()) ||
                !TextUtils.isEmpty(appContentSettings.getPhoto().getOriginal()) || appContentSettings.isFreeBanner()) {
            switch (mobileTheme) {
                case "theme3":
                    imageViewLogo = (ImageView) rootView.findViewById(R.id.logo);
                    imageViewPhoto = (ImageView) rootView.findViewById(R.id.photo);
                    imageViewFreeBanner = (ImageView) rootView.findViewById(R.id.free_banner);
                    break;
                default:
                    // The header is inflated without a parent and attached as a non-selectable
                    // list header, so it becomes header number one, which initSearchView counts.
                    LinearLayout header = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_gadget_list_header, null);
                    imageViewLogo = (ImageView) header.findViewById(R.id.logo);
                    imageViewPhoto = (ImageView) header.findViewById(R.id.photo);
                    imageViewFreeBanner = (ImageView) header.findViewById(R.id.free_banner);
                    listView.addHeaderView(header, listView, false);
                    break;
            }
        }

        Image logo = appContentSettings.getLogo();
        glideLoad(logo, imageViewLogo, true);

        Image photo = appContentSettings.getPhoto();
        glideLoad(photo, imageViewPhoto, false);

        panelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        imageViewBanner = (ImageView) rootView.findViewById(R.id.imageViewBanner);
        imageViewArrow = (ImageView) rootView.findViewById(R.id.imageArrow);
        htmlTextViewBanner = (HtmlTextView) rootView.findViewById(R.id.htmlTextViewBanner);
        button = (Button) rootView.findViewById(R.id.button);
        // Only the arrow acts as the drag handle for the banner panel.
        panelLayout.setDragView(imageViewArrow);
        panelLayout.setPanelSlideListener(panelSlideListener);
        // The panel starts hidden and is only collapsed into view once the booking loader finds a
        // banner worth showing.
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        // initLoader reuses the loader with this id if one already exists, so recreating the view
        // does not start a second gadget query.
        getLoaderManager().initLoader(LOADER_GADGETS, Bundle.EMPTY, this);
        // Passes the resolver made in onCreate to the host activity each time the view is created.
        mListener.onLocationSettingsResolverSet(mLocationSettingsApiResolver);
        return rootView;
    }

    /**
     * Places the search box in the action bar when no logo URL exists for this device size, and
     * otherwise in the list itself, but only when app status allows in-app search.
     */
    private void initSearchView() {
        boolean needsActionBarImage = false;
        Image logo = AppContentSettings.getInstance().getLogo();
        // The logo is looked up under "android_" plus the device's size key; a missing logo or an
        // empty URL both count as needing the action-bar search.
        if (logo == null || TextUtils.isEmpty(logo.getSize("android_" + ImageAndroidSize.getImageAndroidSize(getActivity())))) {
            needsActionBarImage = true;
        }
        AppStatusSettings settings = AppStatusSettings.getInstance();
        if (settings.isSearchInAppAvailable()) {
            if (needsActionBarImage) {
                MenuItem item = menu.findItem(R.id.menu_item_search);
                item.setVisible(true);
                searchView = (SearchView) item.getActionView();
            } else {
                // For "theme3" searchView was already found in the layout during onCreateView, so
                // nothing is inflated here.
                switch (mobileTheme) {
                    case "theme3":
                        break;
                    default:
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View searchLayout = inflater.inflate(R.layout.search_layout, null, false);
                        // The search row is added only while exactly one header (the logo/photo
                        // header) is present, so building the menu again does not stack a second
                        // search row.
                        if (listView.getHeaderViewsCount() == 1) {
                            listView.addHeaderView(searchLayout);
                        }
                        searchView = (SearchView) searchLayout.findViewById(R.id.search_view);
                        break;
                }
            }
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            // Submitted queries go to SearchActivity through its searchable configuration.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(getActivity(), SearchActivity.class)));
            searchView.setVisibility(View.VISIBLE);
            // The action-bar variant gets black text and a gray hint on a white background.
            if (needsActionBarImage) {
                ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.BLACK);
                ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.GRAY);
                searchView.setBackgroundColor(Color.WHITE);
            }
            // Expanding the box and then clearing focus shows the text field without raising the
            // keyboard.
            searchView.setIconified(false);
            searchView.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows logout and profile when a login token exists; hiding them again is left to the
        // logout branch of onOptionsItemSelected.
        if (menu != null) {
            if (DataStore.LoginUser.getToken() != null) {
                MenuItem item = menu.findItem(R.id.menu_item_user_logout);
                if (item != null) {
                    item.setVisible(true);
                }
                MenuItem itemProfile = menu.findItem(R.id.menu_item_profile);
                if (itemProfile != null) {
                    itemProfile.setVisible(true);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast requires the host activity to implement
            // OnGadgetFragmentInteractionListener; a failed cast is rethrown with a clearer
            // message.
            mListener = (OnGadgetFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Swaps the arrow icon to match the panel: up when collapsed, down when expanded; the other
     * states leave it unchanged.
     */
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelCollapsed(View panel) {
            if (imageViewArrow != null) {
                imageViewArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_up));
            }
        }

        @Override
        public void onPanelExpanded(View panel) {
            if (imageViewArrow != null) {
                imageViewArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_down));
            }
        }

        @Override
        public void onPanelAnchored(View panel) {
        }

        @Override
        public void onPanelHidden(View panel) {

        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        FragmentActivity activity = getActivity();
        CursorLoader loader = null;
        switch (id) {
            case LOADER_GADGETS:
                // Selects gadgets whose is_sub is 0 and is_finished is 1, sorted by position; the
                // London projection is used for both themes' adapters.
                loader = new CursorLoader(activity, AppProvider.contentUri("gadget"),
                        GadgetListAdapterLondon.PROJECTION, "is_sub = ? AND is_finished = ?",
                        new String[]{"0", "1"}, "position");
                break;
            case LOADER_FREE_BANNER:
                // Banner rows come back sorted by _id, so the lowest id is the banner shown first.
                loader = new CursorLoader(activity, AppProvider.contentUri("banner_images"), null, null, null, "_id");
                break;
            case LOADER_BOOKING_BANNER:
                // Reads every key/value row; BookingGetSettings picks the banner keys out of them.
                loader = new CursorLoader(activity, AppProvider.contentUri("key_value_saveable"), null, null, null, null);
                break;
            case LOADER_APP_STATUS:
                loader = new CursorLoader(activity, AppProvider.contentUri("app_status"),
                        new String[]{"is_cy_domain", "viewuid"}, null, null, null);
                break;
        }
        // An unknown id returns null.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_GADGETS:
                AppContentSettings appContentSettings = AppContentSettings.getInstance();
                int dividerColor = appContentSettings.getSecondaryBackgroundColor();
                switch (mobileTheme) {
                    case "theme3":
                        GadgetListAdapterNewYork gadgetListAdapterNewYork = new GadgetListAdapterNewYork(getActivity(), cursor, backgroundColor);
                        hListView.setBackgroundColor(backgroundColor);
                        // The scroll state is saved before the new adapter is set and restored
                        // after it, so a reload keeps the user's position instead of jumping to
                        // the top.
                        Parcelable state = hListView.onSaveInstanceState();
                        hListView.setAdapter(gadgetListAdapterNewYork);
                        hListView.onRestoreInstanceState(state);
                        break;
                    default:
                        GadgetListAdapterLondon gadgetListAdapterLondon = new GadgetListAdapterLondon(getActivity(), cursor, backgroundColor);
                        Parcelable listState = listView.onSaveInstanceState();
                        listView.setAdapter(gadgetListAdapterLondon);
                        listView.onRestoreInstanceState(listState);
                        // One drawable in the secondary background color serves as both the
                        // divider and the selector.
                        ColorDrawable dividerColorDrawable = new ColorDrawable(dividerColor);
                        listView.setDivider(dividerColorDrawable);
                        listView.setSelector(dividerColorDrawable);
                        break;
                }
                // These three loaders start only after the gadget list arrives; on later gadget
                // reloads initLoader reuses the existing loaders rather than creating new ones.
                getLoaderManager().initLoader(LOADER_FREE_BANNER, Bundle.EMPTY, this);
                getLoaderManager().initLoader(LOADER_BOOKING_BANNER, Bundle.EMPTY, this);
                getLoaderManager().initLoader(LOADER_APP_STATUS, Bundle.EMPTY, this);
                break;
            case LOADER_FREE_BANNER:
                // Needs at least one banner row and a banner view; the view exists only in
                // "theme3" or when the header was built.
                if (cursor.moveToFirst() && imageViewFreeBanner != null) {
                    tabletSize = getResources().getBoolean(R.bool.isTablet);
                    int count = cursor.getCount();
                    ArrayList<Banner> banners = new ArrayList<>(count);
                    // Column names are shifted by one size: the "Small" index reads the thumb
                    // column, "Average" reads small, and "Big" reads regular.
                    int columnIndexMobileImageSmall = cursor.getColumnIndex("mobile_image_thumb");
                    int columnIndexMobileImageAverage = cursor.getColumnIndex("mobile_image_small");
                    int columnIndexMobileImageBig = cursor.getColumnIndex("mobile_image_regular");
                    int columnIndexImageSmall = cursor.getColumnIndex("image_thumb");
                    int columnIndexImageAverage = cursor.getColumnIndex("image_small");
                    int columnIndexImageBig = cursor.getColumnIndex("image_regular");
                    int columnIndexUrl = cursor.getColumnIndex("url");
                    // Builds one Banner per row, holding both the tablet and the mobile image sets
                    // plus its link.
                    do {
                        Banner.BannerImage bannerImage = new Banner.BannerImage(cursor.getString(columnIndexImageSmall),
                                cursor.getString(columnIndexImageAverage), cursor.getString(columnIndexImageBig));
                        Banner.BannerImage mobileBannerImage = new Banner.BannerImage(cursor.getString(columnIndexMobileImageSmall),
                                cursor.getString(columnIndexMobileImageAverage), cursor.getString(columnIndexMobileImageBig));
                        banners.add(new Banner(cursor.getString(columnIndexUrl), bannerImage, mobileBannerImage));
                    } while (cursor.moveToNext());
                    imageViewFreeBanner.setVisibility(View.VISIBLE);
                    // The first banner is shown at once, and rotation starts from the second one.
                    final Banner banner = banners.get(0);
                    setImageAndUrl(banner);
                    // Stops any earlier rotation before a new one starts, so a reloaded cursor
                    // does not leave two cycles alternating on the same view.
                    if (runnable != null) {
                        runnable.kill();
                    }
                    // Rotation runs only with two or more banners; for example, with three it
                    // shows 0 now, then 1 and 2 two seconds apart, then wraps back to 0.
                    if (count > 1) {
                        handler = new Handler();
                        runnable = new IteratorImageBannerRunnable(banners, count);
                        handler.postDelayed(runnable, FREE_BANNER_DELAY_MILLIS);
                    }
                } else {
                    // No rows means the banner view is hidden rather than left showing a stale
                    // image.
                    if (imageViewFreeBanner != null) {
                        imageViewFreeBanner.setVisibility(View.GONE);
                    }
                }
                break;
            case LOADER_BOOKING_BANNER:
                if (cursor.moveToFirst()) {
                    BookingMainFragment.BookingGetSettings bookingGetSettings = new BookingMainFragment.BookingGetSettings(cursor);
                    DataStore.KeyValueSaveable bannerIsOnMain = bookingGetSettings.get("banner_is_on_main");
                    // The banner is handled only when the "banner_is_on_main" key exists at all.
                    if (bannerIsOnMain != null) {
                        // If any banner key has no entry, the chained getAsString throws
                        // NullPointerException, which is caught and printed, leaving the rest of
                        // the banner unset.
                        try {
                            String bannerImageUrl = bookingGetSettings.get("banner_url").getAsString();
                            String bannerText = bookingGetSettings.get("banner_text").getAsString();
                            bannerPhone = bookingGetSettings.get("banner_phone").getAsString();
                            // A banner counts as empty only when phone, text and image URL are all
                            // empty.
                            boolean isEmptyBanner = TextUtils.isEmpty(bannerPhone) && TextUtils.isEmpty(bannerText) && TextUtils.isEmpty(bannerImageUrl);
                            // The panel leaves the hidden state only when the flag is true and the
                            // banner has some content.
                            if (bannerIsOnMain.getAsBoolean() && !isEmptyBanner) {
                                panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            }
                            if (!bannerImageUrl.equals("")) {
                                Glide.with(getActivity()).load(bannerImageUrl).into(imageViewBanner);
                            }
                            htmlTextViewBanner.setHtmlFromString(bannerText, false);
                            button.setText(getString(R.string.phone) + " " + bannerPhone);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Builds a tel URI that always carries a plus sign: "12345"
                                    // becomes "tel:+12345", while "+12345" stays "tel:+12345".
                                    String phoneUri;
                                    if (bannerPhone.startsWith("+")) {
                                        phoneUri = "tel:" + bannerPhone;
                                    } else {
                                        phoneUri = "tel:+" + bannerPhone;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(phoneUri));
                                    startActivity(intent);
                                }
                            });
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case LOADER_APP_STATUS:
                if (cursor.moveToFirst()) {
                    // the view link is only shared when the app is served from the short-link host
                    if (HTTP_CYMAKER_COM.equals("http://builder.example")) {
                        String viewId = cursor.getString(cursor.getColumnIndex("viewuid"));
                        // The old extra is removed first so the store link set in
                        // onCreateOptionsMenu is replaced by SHARE_TEXT, HTTP_CYMAKER_COM, APPIM
                        // and the viewuid joined together.
                        shareIntent.removeExtra(Intent.EXTRA_TEXT);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                SHARE_TEXT + HTTP_CYMAKER_COM + APPIM + viewId);
                    }
                }
                break;
        }
    }

    /**
     * Loads the regular-size image of the chosen set as a bitmap scaled to the display width, and
     * makes the view open the banner's link when it has one.
     */
    private void setImageAndUrl(final Banner banner) {
        if (imageViewFreeBanner != null) {
            String urlImage;
            if (tabletSize) {
                urlImage = banner.getImages().getRegular();
            } else {
                urlImage = banner.getMobileImages().getRegular();
            }
            Glide.with(getActivity()).load(urlImage).asBitmap()
                    .transform(new FreeBannerBitmapTransformation(getActivity())).into(imageViewFreeBanner);
            // Clickability is reset first so a banner without a URL is not clickable after one
            // that had a URL; setOnClickListener turns it back on.
            imageViewFreeBanner.setClickable(false);
            final String url = banner.getUrl();
            if (!TextUtils.isEmpty(url)) {
                imageViewFreeBanner.setClickable(true);
                imageViewFreeBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                });
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Scales each banner bitmap to the full display width while keeping its aspect ratio, ignoring
     * the outWidth and outHeight that Glide passes in.
     */
    private class FreeBannerBitmapTransformation extends BitmapTransformation {
        public FreeBannerBitmapTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            double aspectRatio = (double) toTransform.getHeight() / (double) toTransform.getWidth();
            // For example, an 800x400 image gives a ratio of 0.5, so on a display 1080 pixels wide
            // the result is 1080x540.
            int targetHeight = (int) (width * aspectRatio);
            Bitmap result = Bitmap.createScaledBitmap(toTransform, width, targetHeight, false);
            if (result != toTransform) {
                // Same bitmap is returned if sizes are the same
                toTransform.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this as part of its cache key; every instance returns the same class
            // name, so cached results are shared across instances.
            return getClass().getCanonicalName();
        }
    }

    /**
     * Loads the URL for this device's size into the view and makes the view visible; when a logo
     * has no such URL, it pads the activity's background view by the action-bar height instead.
     */
    private void glideLoad(Image image, ImageView imageView, boolean isLogo) {
        if (image != null) {
            final String imageAndroidSize = ImageAndroidSize.getImageAndroidSize(getActivity());
            String imageUrl = image.getSize("android_" + imageAndroidSize);
            if (imageUrl != null) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imageUrl).into(imageView);
            } else if (isLogo) {
                View content = getActivity().findViewById(android.R.id.background);
                TypedValue typedValue = new TypedValue();
                getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
                int[] attribute = new int[]{android.R.attr.actionBarSize};
                TypedArray array = getActivity().obtainStyledAttributes(typedValue.resourceId, attribute);
                // Falls back to -1 when the dimension cannot be read from the theme's action-bar
                // size attribute.
                int actionBarSize = array.getDimensionPixelSize(0, -1);
                content.setPadding(0, actionBarSize, 0, 0);
                array.recycle();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_gadget_list, menu);
        // The share item's provider must be a CustomShareProvider, or the cast fails.
        CustomShareProvider shareActionProvider = (CustomShareProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share));
        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The default share text is SHARE_TEXT followed by the store address and this app's
        // package name; app status may replace it later.
        shareIntent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT + SHARE_ADDRESS + getActivity().getPackageName());
        shareActionProvider.setShareIntent(shareIntent);

        MenuItem profileItem = menu.findItem(R.id.menu_item_profile);

        if (DataStore.LoginUser.getToken() != null) {
            MenuItem item = menu.findItem(R.id.menu_item_user_logout);
            item.setVisible(true);
            profileItem.setVisible(true);
        }

        // The profile icon variant depends on whether the content settings report a light theme.
        if (AppContentSettings.getInstance().isLight()) {
            menu.findItem(R.id.menu_item_profile).setIcon(R.drawable.ic_user_profile);
        } else {
            menu.findItem(R.id.menu_item_profile).setIcon(R.drawable.ic_user_profile_light);
        }

        // The menu must be stored before initSearchView runs, because it looks up the search item
        // in this field.
        this.menu = menu;
        initSearchView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not handled here.
        switch (item.getItemId()) {
            case R.id.menu_item_profile:
                if (DataStore.LoginUser.getToken() == null) {
                    ShowUserActivity.startWithLogin(getActivity());
                } else {
                    ShowUserActivity.startShowProfile(getActivity());
                }
                break;
            case R.id.menu_item_user_logout:
                // Clears the in-memory token, then stores a null token in the login_user table by
                // updating its first row or inserting a row when the table is empty.
                DataStore.LoginUser.setToken(null);
                ContentResolver contentResolver = getActivity().getContentResolver();
                Cursor cursor = contentResolver.query(AppProvider.contentUri("login_user"), null, null, null, null);
                ContentValues values = new ContentValues();
                values.put("token", (byte[]) null);
                if (cursor.moveToFirst()) {
                    String rowId = cursor.getString(cursor.getColumnIndex("_id"));
                    contentResolver.update(AppProvider.contentUri("login_user"), values,
                            "_id = ?", new String[]{rowId});
                } else {
                    contentResolver.insert(AppProvider.contentUri("login_user"), values);
                }
                cursor.close();
                // When online, app status is requested again and its listener handles what
                // follows; when offline, the cached protection flag decides the next step.
                if (CheckInternetConnection.isConnect(getActivity())) {
                    getSpiceManager().execute(new AppStatusRequest(getActivity()), new AppStatusRequestListener(getActivity(), getFragmentManager()));
                } else {
                    cursor = contentResolver.query(AppProvider.contentUri("app_status"),
                            new String[]{"protection"}, null, null, null);
                    if (cursor.moveToFirst()) {
                        int protection = cursor.getInt(cursor.getColumnIndex("protection"));
                        // A protection value of 1 replaces the container with LoginFragment; any
                        // other value, or no status row, just hides the logout and profile items.
                        if (protection == 1) {
                            getFragmentManager().beginTransaction().replace(R.id.container, LoginFragment.newInstance(GadgetListFragment.class.getCanonicalName(), null, false)).commit();
                        } else if (menu != null) {
                            menu.findItem(R.id.menu_item_user_logout).setVisible(false);
                            menu.findItem(R.id.menu_item_profile).setVisible(false);
                        }
                    } else if (menu != null) {
                        menu.findItem(R.id.menu_item_user_logout).setVisible(false);
                        menu.findItem(R.id.menu_item_profile).setVisible(false);
                    }
                    cursor.close();
                }
                // The FacebookManager session is logged out on both the online and the offline
                // path.
                FacebookManager.logout(getActivity().getApplicationContext());
                break;
        }
        return true;
    }

    /**
     * Taps from the ListView and from the HListView arrive through two overloads for their two
     * AdapterView types, and both go to openGadget.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openGadget(view, id);
    }

    @Override
    public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
        openGadget(view, id);
    }

    /**
     * Reads the gadget key from the row's tag, which is cast to the London ViewHolder in both
     * themes, and sends it with the row id; rows with no tag are ignored.
     */
    private void openGadget(View view, long id) {
        GadgetListAdapterLondon.ViewHolder viewHolder = (GadgetListAdapterLondon.ViewHolder) view.getTag();
        if (viewHolder != null) {
            String gadgetKey = viewHolder.getGadgetKey();
            if (mListener != null) {
                mListener.onNewGadgetSelected(gadgetKey, id);
            }
        }
    }

    /**
     * Shows the next banner every FREE_BANNER_DELAY_MILLIS until killed or until the fragment
     * loses its activity.
     */
    private class IteratorImageBannerRunnable implements Runnable {
        private ArrayList<Banner> bannerArrayList;
        /**
         * Index of the next banner to show; it starts at 1 because onLoadFinished already showed
         * banner 0.
         */
        private int count = 1;
        private int size;
        private boolean shutdown = false;

        private IteratorImageBannerRunnable(ArrayList<Banner> banners, int size) {
            this.bannerArrayList = banners;
            this.size = size;
        }

        @Override
        public void run() {
            // Once killed, the run does nothing and does not post itself again, so the cycle ends
            // after at most one more call.
            if (!shutdown) {
                Activity activity = getActivity();
                // A null activity means the fragment is detached; the chain stops because nothing
                // is posted again.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps to the start after the last banner; for example, with size 3
                            // the order is 1, 2, 0, 1, and so on.
                            if (count == size) {
                                count = 0;
                            }
                            Banner banner = bannerArrayList.get(count++);
                            setImageAndUrl(banner);
                        }
                    });
                    handler.postDelayed(this, FREE_BANNER_DELAY_MILLIS);
                }
            }
        }

        /**
         * Only sets a flag; a run already posted still fires once, sees the flag and stops.
         */
        public void kill() {
            shutdown = true;
        }
    }
}
