/*
 * Shows one level of a take-away catalogue as a list, backed by cursor loaders over the app's
 * content provider. On creation it reads the gadget's stored settings (sort order and privacy
 * policy) and sends a network request whose success restarts the list loader. Once the view
 * exists, the header loader runs first; its result adds an optional header and then starts the
 * list loader (id 0) and the cart loader. List data reaches the base class only when both the
 * settings and the list cursor are present, and a cart row holding a proof of payment prompts the
 * user to continue to the cart.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.entity.Image;
import com.lannoren.appmakerstorenative.data.network.request.TakeAwayGadgetItemsRequest;
import com.lannoren.appmakerstorenative.gadgets.BaseGadgetListFragment;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.lannoren.appmakerstorenative.view.CustomSpannedTextView;
import com.bumptech.glide.Glide;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class TakeAwayMainFragment extends BaseGadgetListFragment {

    public static final String COLUMN_TAKE_AWAY_PRICE_PRICE = "take_away_item_price_price";
    public static final String HEADER_TITLE = "header_title";
    public static final String HEADER_DESCRIPTION = "header_description";
    public static final String HEADER_URL_IMAGE = "header_url_image";
    private static final int LOADER_CART = 2;
    private static final int LOADER_HEADER = 3;
    /**
     * Non-null only below the top level; while set, list click positions are shifted by one.
     */
    private View headerView = null;
    /**
     * Latest list cursor and its loader, held here until mSettings is also available.
     */
    private Cursor mData;
    private Loader<Cursor> mLoader;
    private boolean privacyPolicy;
    private String privacyPolicyText;
    private String filterString;
    /**
     * Inserted between the two ORDER BY columns: by default the order is 'take_away_item_type ASC,
     * take_away_item_position ASC', and the 'items_first' setting makes it 'take_away_item_type
     * DESC, take_away_item_position ASC'.
     */
    private String sorted = " ASC, ";
    /**
     * Stays null when no settings row exists for this gadget, and then the list cursor is never
     * handed to the base class.
     */
    private DataStore.KeyValueSaveable.Result mSettings;

    @Override
    protected CursorAdapter getMainAdapter(Cursor data) {
        return new TakeAwayFragmentAdapter(getActivity(), data, mSettings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRunDefaultLoader(false);

        Cursor cursorSettings = getActivity().getContentResolver().query(AppProvider.contentUri("key_value_saveable"),
                null, "gadget_id = ? ", new String[]{String.valueOf(getGadgetId())}, null);
        // Settings apply only when a row exists for this gadget; otherwise the ascending type
        // order and a false privacy flag remain.
        if (cursorSettings.moveToFirst()) {
            mSettings = new DataStore.KeyValueSaveable.Result(cursorSettings);
            checkIfLoadedAndLoad();
            if ("items_first".equals(mSettings.get("sorting_type").getAsString())) {
                sorted = " DESC, ";
            }
            // The policy text is read only when the flag is set, so otherwise it stays null and
            // the cart receives null.
            privacyPolicy = mSettings.get("privacy_policy").getAsBoolean();
            if (privacyPolicy) {
                privacyPolicyText = mSettings.get("privacy_policy_text").getAsString();
            }
        }
        cursorSettings.close();

        // Fetches this level's items; the list is reloaded once they are stored.
        ((GadgetActivity) getActivity()).getSpiceManager().execute(new TakeAwayGadgetItemsRequest(getActivity(), getGadgetId(),
                getParentId() == getGadgetId() ? 0 : getParentId()), new RequestListener<DataStore.TakeAwayGadgetItem.TakeAwayGadgetItemWrapper>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // On failure only a toast is shown; the list loader still runs from the header
                // chain over whatever data is already stored.
                Toast.makeText(getActivity(), ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRequestSuccess(DataStore.TakeAwayGadgetItem.TakeAwayGadgetItemWrapper result) {
                // Skips the restart when the fragment is no longer attached to its activity.
                if (isAdded()) {
                    getLoaderManager().restartLoader(0, Bundle.EMPTY, TakeAwayMainFragment.this);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the chain: only the header loader is started here, and its completion starts the
        // list and cart loaders.
        getLoaderManager().initLoader(LOADER_HEADER, Bundle.EMPTY, this);
    }

    @Override
    protected boolean isAutoSwitchOnChildFragmentIfOneItem() {
        // True only at the top level, where the parent id equals the gadget id.
        return getGadgetId() == getParentId();
    }

    @Override
    protected String getSelectionParentColumn() {
        return "take_away_item_parent_id";
    }

    @Override
    public CursorLoader onCursorLoaderCreate(Context context, int loaderId, Bundle params) {
        CursorLoader loader = null;

        switch (loaderId) {
            case LOADER_HEADER:
                // Loads the one row whose _id is the parent id, which supplies the header's title,
                // description and image.
                loader = new CursorLoader(getActivity(), getContentUri(), TakeAwayFragmentAdapter.PROJECTION,
                        BaseColumns._ID + " = ?", new String[]{
                        String.valueOf(getParentId())}, null);
                break;
            case 0:
                StringBuilder selection = new StringBuilder();
                selection.append("take_away_item_parent_id").append(" = ?");
                String[] selectionArgs = {String.valueOf(getParentId())};
                // With a filter of 'pi' the selection becomes 'take_away_item_parent_id = ? AND
                // UPPER(take_away_item_title) LIKE UPPER(?)' with args {parentId, '%pi%'}, a
                // case-insensitive substring match; an empty filter keeps only the parent clause.
                if (filterString != null && !TextUtils.isEmpty(filterString)) {
                    selection.append(" AND UPPER(").append("take_away_item_title").append(") LIKE UPPER(?)");
                    selectionArgs = new String[]{String.valueOf(getParentId()), "%" + filterString + "%"};
                }
                loader = new CursorLoader(getActivity(), getContentUri(), TakeAwayFragmentAdapter.PROJECTION,
                        selection.toString(), selectionArgs, "take_away_item_type" + sorted + "take_away_item_position ASC");
                break;
            case LOADER_CART:
                String where = "product_id = ?";
                String[] args = {String.valueOf(getParentId())};

                // Cart rows whose product_id is the parent id; all columns are requested, though
                // only the first row's proof_of_payment and name are read.
                loader = new CursorLoader(getActivity(), AppProvider.contentUri("take_away_item_cart"), null, where, args, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        switch (loader.getId()) {
            case LOADER_CART:
                // Only the first cart row is checked; a non-empty proof of payment opens the
                // prompt, passing that row's name column as the session id.
                if (data.moveToFirst()) {
                    String proof = data.getString(data.getColumnIndex("proof_of_payment"));
                    String sessionId = data.getString(data.getColumnIndex("name"));

                    if (!TextUtils.isEmpty(proof)) {
                        askUserContinuePaymentAndOpenFinish(proof, sessionId);
                    }

                }
                break;
            case 0:
                this.mData = data;
                this.mLoader = loader;
                // The adapter needs mSettings, so the cursor is passed on only through the check
                // below.
                checkIfLoadedAndLoad();
                break;
            case LOADER_HEADER:
                setHeader(data);
                // initLoader reuses loaders that already exist, so a later header reload refreshes
                // the header without restarting the list or cart loaders.
                getLoaderManager().initLoader(0, Bundle.EMPTY, this);
                getLoaderManager().initLoader(LOADER_CART, Bundle.EMPTY, this);
                break;
        }
    }

    private void checkIfLoadedAndLoad() {
        // Until both the list cursor and the settings exist, this call does nothing.
        if (mData != null && mSettings != null) {
            super.onLoadFinished(mLoader, mData);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.take_away_cart) {
            // Opens the cart in a new gadget activity with the privacy flag and text read in
            // onCreate; the item is still passed on to the base class.
            Bundle b = TakeAwayCartFragment.newInstanceBundle(getGadgetId(), privacyPolicy, privacyPolicyText);

            GadgetActivity.start(getActivity(), TakeAwayCartFragment.class.getCanonicalName(), b);
        }
        return super.onOptionsItemSelected(item);
    }

    private void askUserContinuePaymentAndOpenFinish(final String proof, final String sessionId) {
        new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.take_away_payment_continue_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same bundle as the menu's cart action, plus the proof and session id from the
                // cart row.
                Bundle b = TakeAwayCartFragment.newInstanceBundle(getGadgetId(), privacyPolicy, privacyPolicyText);
                b.putString("proof_of_payment", proof);
                b.putString("session_id", sessionId);

                GadgetActivity.start(getActivity(), TakeAwayCartFragment.class.getCanonicalName(), b);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setMessage(R.string.take_away_payment_continue).create().show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.take_away_menu, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every text change, including clearing the field to an empty string, stores the
                // filter and restarts the list loader, so results update with each keystroke.
                if (s != null && isAdded()) {
                    filterString = s;
                    getLoaderManager().restartLoader(0, Bundle.EMPTY, TakeAwayMainFragment.this);
                }
                return true;
            }
        });
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public Class<? extends Fragment> getChildFragment(Cursor cursorAtCurrentPosition) {
        // A null cursor and rows of type 'item' open the item screen; any other type opens another
        // level of this fragment.
        if (cursorAtCurrentPosition == null) {
            return TakeAwayItemFragment.class;
        } else if ("item".equals(CursorUtils.getString(cursorAtCurrentPosition, "take_away_item_type"))) {
            return TakeAwayItemFragment.class;
        } else {
            return TakeAwayMainFragment.class;
        }
    }

    @Override
    public Uri getContentUri() {
        // Groups the price view by _id and keeps a group only where the price remote id equals the
        // group's minimum or the price column is null, so each item comes back as one row and
        // items without any price are kept.
        return AppProvider.contentUriGroupBy("take_away_price_view", "_id HAVING "
                + "take_away_item_price_remote_id = MIN(take_away_item_price_remote_id) OR " + COLUMN_TAKE_AWAY_PRICE_PRICE + " IS NULL");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // ListView counts an added header as position 0, so the position is reduced by one before
        // the base class uses it.
        super.onListItemClick(l, v, headerView != null ? position - 1 : position, id);
    }

    private void setHeader(Cursor cursor) {
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String title = CursorUtils.getString(cursor, "take_away_item_title");
                String description = CursorUtils.getString(cursor, "take_away_item_description");
                String urlImage = Image.getDeviceSizeUrlImage(cursor, getActivity(), "take_away_item_photo1_");
                // Removes any earlier header so that reloads do not stack headers.
                if (headerView != null) {
                    getListView().removeHeaderView(headerView);
                }
                // A header is shown only below the top level; at the top level headerView is
                // cleared so click positions are not shifted.
                if (getParentId() != getGadgetId()) {
                    headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_gadget_take_away_list_header, null);
                    ((TextView) headerView.findViewById(R.id.text_view)).setText(title);
                    Glide.with(getActivity()).load(urlImage).into((ImageView) headerView.findViewById(R.id.imageView));

                    // The description is set only when non-empty; otherwise the layout's own text
                    // remains.
                    if (description != null && !TextUtils.isEmpty(description)) {
                        ((CustomSpannedTextView) headerView.findViewById(R.id.text_view_description)).loadSpannedText(description);
                    }
                    // Clears the adapter before adding the header, since older ListView versions
                    // reject addHeaderView once an adapter is set; the header is added as not
                    // selectable.
                    setListAdapter(null);
                    getListView().addHeaderView(headerView, null, false);
                } else {
                    headerView = null;
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
        }
    }

}
