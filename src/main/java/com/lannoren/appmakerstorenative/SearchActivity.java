/*
 * Search results screen: each search intent runs a query on the provider's gadget table and puts
 * the rows in a new adapter on one ListView. The first intent arrives in onCreate and later ones
 * in onNewIntent. A tapped row opens its gadget through GadgetActivity.startGadget, using the key
 * its ViewHolder tag carries and the row id.
 */
package com.lannoren.appmakerstorenative;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.utils.AppContentSettings;
import com.lannoren.appmakerstorenative.utils.GadgetListAdapterLondon;

/**
 * Lists the home screen's gadgets whose title contains the search query; a tap opens the gadget.
 */
public class SearchActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        showResults(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showResults(intent);
    }

    private void showResults(Intent intent) {
        String query = intent.getStringExtra(SearchManager.QUERY);
        setTitle(query);
        // Matches only gadgets with is_sub 0 and is_finished 1, ordered by position; a query of
        // "ab" becomes the LIKE pattern "%ab%".
        Cursor cursor = getContentResolver().query(AppProvider.contentUri("gadget"), GadgetListAdapterLondon.PROJECTION,
                "is_sub = ? AND is_finished = ? AND title LIKE ?", new String[]{"0", "1", "%" + query + "%"}, "position");
        listView.setAdapter(new GadgetListAdapterLondon(this, cursor, AppContentSettings.getInstance().getBackgroundColor()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must be tagged with a GadgetListAdapterLondon.ViewHolder, or this cast
        // fails.
        GadgetListAdapterLondon.ViewHolder holder = (GadgetListAdapterLondon.ViewHolder) view.getTag();
        GadgetActivity.startGadget(this, holder.getGadgetKey(), id);
    }
}
