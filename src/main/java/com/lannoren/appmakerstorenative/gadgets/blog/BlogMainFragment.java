/*
 * Supplies the three hooks BaseGadgetListFragment asks for: the blog_item content URI to load, an
 * adapter that puts each row's title column into a one-line platform list item, and
 * BlogContentFragment as the screen to open for a tapped row.
 */
package com.lannoren.appmakerstorenative.gadgets.blog;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;

import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.gadgets.BaseGadgetListFragment;

/**
 * The blog gadget: its posts by title; a post opens BlogContentFragment.
 */
public class BlogMainFragment extends BaseGadgetListFragment {

    @Override
    protected CursorAdapter getMainAdapter(Cursor data) {
        return new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, data,
                new String[]{"title"}, new int[]{android.R.id.text1}, 0);
    }

    @Override
    public Class<? extends Fragment> getChildFragment(Cursor cursorAtCurrentPosition) {
        // The cursor is never read, so every row opens the same fragment class.
        return BlogContentFragment.class;
    }

    @Override
    public Uri getContentUri() {
        return AppProvider.contentUri("blog_item");
    }
}
