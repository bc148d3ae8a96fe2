/*
 * Builds the item screen in onCreateView from provider queries. The item row gives the title and
 * description, the gadget settings give the currency, and each of the item's take_away_item_price
 * rows, ordered by remote_id, becomes one button. A tap sends TakeAwayAddToCartRequest with the
 * gadget id, item id, price remote id and label, and reports the answer in a toast. Nothing is
 * written locally here.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.network.request.TakeAwayAddToCartRequest;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.lannoren.appmakerstorenative.view.CustomSpannedTextView;
import com.google.gson.JsonObject;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * One take-away item with a button per price; a button puts the item at that price in the cart.
 */
public class TakeAwayItemFragment extends BaseAppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget_take_away_item, container, false);
        final long gadgetId = GadgetParamBundle.getGadgetId(getArguments());
        // The item id is read from the parent slot of the argument bundle.
        final long itemId = GadgetParamBundle.getParentId(getArguments());

        Cursor item = getActivity().getContentResolver().query(AppProvider.contentUri("take_away_item", itemId), null, null, null, null);
        // A missing item row leaves an empty title, which then also starts every button label.
        final String title = item.moveToFirst() ? CursorUtils.getString(item, "title") : "";
        ((TextView) rootView.findViewById(R.id.text_view_title)).setText(title);
        // After a failed moveToFirst the cursor reports isAfterLast, so this check skips the
        // description when the item row is missing.
        if (!item.isAfterLast()) {
            ((CustomSpannedTextView) rootView.findViewById(R.id.text_view_description)).loadSpannedText(CursorUtils.getString(item, "description"));
        }
        item.close();

        String currency = TakeAwayFragmentAdapter.currency(getActivity(), gadgetId);

        LinearLayout prices = (LinearLayout) rootView.findViewById(R.id.linear_layout_prices);
        Cursor cursor = getActivity().getContentResolver().query(AppProvider.contentUri("take_away_item_price"), null,
                "parent_id = ?", new String[]{String.valueOf(itemId)}, "remote_id");
        while (cursor.moveToNext()) {
            // The price's remote_id, not its local _id, is what the request carries; showCart also
            // matches prices on remote_id.
            final long priceId = CursorUtils.getLong(cursor, "remote_id");
            // Label example: title Pizza and price name Large give Pizza (Large), and the button
            // reads Pizza (Large) 9.00 EUR.
            final String line = title + " (" + CursorUtils.getString(cursor, "name") + ")";
            Button button = new Button(getActivity());
            button.setText(line + " " + TakeAwayFragmentAdapter.price(cursor.getDouble(cursor.getColumnIndex("price")), currency));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends a new request, carrying the final values captured for this
                    // button.
                    getSpiceManager().execute(new TakeAwayAddToCartRequest(getActivity(), gadgetId, itemId, priceId, line),
                            new RequestListener<JsonObject>() {
                                @Override
                                public void onRequestFailure(SpiceException e) {
                                    Toast.makeText(getActivity(), ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onRequestSuccess(JsonObject answer) {
                                    // The success toast names the label; the JSON answer itself is
                                    // not read.
                                    Toast.makeText(getActivity(), getString(R.string.take_away_added, line), Toast.LENGTH_LONG).show();
                                }
                            });
                }
            });
            prices.addView(button);
        }
        cursor.close();
        return rootView;
    }
}
