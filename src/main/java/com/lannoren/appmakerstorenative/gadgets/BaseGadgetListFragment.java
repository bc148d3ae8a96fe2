/*
 * Subclasses supply the content URI, the adapter and the child screen class. The base loads rows
 * on loader 0 unless setRunDefaultLoader(false) is called before the view is created, and sets a
 * new adapter on every load. It opens children through GadgetActivity with the gadget id and the
 * chosen row's id. Gadget and parent ids are read from the fragment's arguments through
 * GadgetParamBundle.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

/**
 * A list of a gadget's rows under one parent (loader 0, rows whose parent column equals the
 * parent id). A tapped row opens the child screen with that row as its parent.
 */
public abstract class BaseGadgetListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Read only in onViewCreated, so setting it later has no effect on the default loader.
     */
    private boolean runDefaultLoader = true;
    /**
     * Becomes true on the first load with rows, so the one-row jump is tried only once per
     * fragment instance.
     */
    private boolean shownRows;

    protected abstract CursorAdapter getMainAdapter(Cursor data);

    public abstract Class<? extends Fragment> getChildFragment(Cursor cursorAtCurrentPosition);

    public abstract Uri getContentUri();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the framework call this fragment's options-menu callbacks, which subclasses can
        // use.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (runDefaultLoader) {
            // Bundle.EMPTY is passed as args; the default onCursorLoaderCreate does not read them.
            getLoaderManager().initLoader(0, Bundle.EMPTY, this);
        }
    }

    public void setRunDefaultLoader(boolean runDefaultLoader) {
        this.runDefaultLoader = runDefaultLoader;
    }

    public long getGadgetId() {
        return GadgetParamBundle.getGadgetId(getArguments());
    }

    public long getParentId() {
        return GadgetParamBundle.getParentId(getArguments());
    }

    /**
     * Subclasses return true to open the child directly when the first non-empty load has exactly
     * one row.
     */
    protected boolean isAutoSwitchOnChildFragmentIfOneItem() {
        return false;
    }

    /**
     * Override this for a table whose rows link to their parent through another column.
     */
    protected String getSelectionParentColumn() {
        return "parent_id";
    }

    public boolean isSearchable() {
        return false;
    }

    public CursorLoader onCursorLoaderCreate(Context context, int loaderId, Bundle params) {
        // Rows are sorted by position. Example: with parent id 12 the selection is parent_id = ?
        // with the argument "12".
        return new CursorLoader(context, getContentUri(), null, getSelectionParentColumn() + " = ?",
                new String[]{String.valueOf(getParentId())}, "position");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return onCursorLoaderCreate(getActivity(), id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A new adapter is built from every cursor the loader delivers, including reloads after
        // data changes.
        setListAdapter(getMainAdapter(data));
        // Only the first rows shown can skip the list; a search that leaves one row does not.
        if (!shownRows && data.getCount() > 0) {
            shownRows = true;
            if (isAutoSwitchOnChildFragmentIfOneItem() && data.getCount() == 1) {
                data.moveToFirst();
                // Opens the single row's child with its _id, just as a tap on it would.
                openChild(data, data.getLong(data.getColumnIndex("_id")));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = ((CursorAdapter) getListAdapter()).getCursor();
        // The id comes from the CursorAdapter, which takes it from the _id column; moving the
        // cursor lets getChildFragment look at the tapped row.
        if (cursor.moveToPosition(position)) {
            openChild(cursor, id);
        }
    }

    private void openChild(Cursor cursor, long id) {
        // Because the child class is picked from the current row, one list can open different
        // screens for different rows; the call passes this gadget's id and the row id.
        GadgetActivity.start(getActivity(), getChildFragment(cursor).getCanonicalName(),
                GadgetParamBundle.create(getGadgetId(), id));
    }
}
