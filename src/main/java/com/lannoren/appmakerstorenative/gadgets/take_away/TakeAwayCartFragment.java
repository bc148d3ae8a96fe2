/*
 * Lists the cart rows that have no payment proof, prices each one from take_away_item_price, and
 * keeps the resulting total and currency in fields that the PayPal path reads. A tap on any of the
 * four buttons passes the policy check and reaches pay. pay either sends a request through the
 * spice manager, opens PayPal's PaymentActivity, or first gets a Stripe token. Every order request
 * reports to OrderListener, which on success deletes the cart rows and redraws the list if a view
 * exists. A PayPal result is stored as a cart row before it is confirmed, and onCreate runs the
 * same confirmation when proof arguments are present.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.entity.AppStatusSettings;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.network.request.TakeAwayProcessCartRequest;
import com.lannoren.appmakerstorenative.data.network.request.TakeAwayProcessPaypalCartRequest;
import com.lannoren.appmakerstorenative.data.network.request.TakeAwayRequestInvoiceRequest;
import com.lannoren.appmakerstorenative.data.network.request.TakeAwayStripePurchaseRequest;
import com.lannoren.appmakerstorenative.managers.CredentialsManager;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.math.BigDecimal;

/**
 * The cart: its lines and total, and the four ways to pay. Any order needs the privacy policy
 * accepted when the gadget sets one. Started with "proof_of_payment" and "session_id" it finishes
 * an earlier PayPal payment.
 */
public class TakeAwayCartFragment extends BaseAppFragment {
    private static final String PRIVACY_POLICY = "privacy_policy";
    private static final String PRIVACY_POLICY_TEXT = "privacy_policy_text";
    /**
     * Ties the PaymentActivity result back to this fragment in onActivityResult.
     */
    private static final int REQUEST_PAYPAL = 7101;

    private long gadgetId;
    private View rootView;
    /**
     * Holds the sum from the last showCart pass. The PayPal amount is taken from here, so it is
     * only current once the view has been built.
     */
    private double total;
    private String currency;

    /**
     * The gadget id fills both the gadget and the parent slots of the bundle. The privacy flag
     * decides whether the checkbox is shown and whether acceptedPolicy demands it.
     */
    public static Bundle newInstanceBundle(long gadgetId, boolean privacyPolicy, String privacyPolicyText) {
        Bundle bundle = GadgetParamBundle.create(gadgetId, gadgetId);
        bundle.putBoolean(PRIVACY_POLICY, privacyPolicy);
        bundle.putString(PRIVACY_POLICY_TEXT, privacyPolicyText);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gadgetId = GadgetParamBundle.getGadgetId(getArguments());
        String proof = getArguments().getString("proof_of_payment");
        // The null savedInstanceState test stops a recreated fragment, after a rotation for
        // example, from confirming the same payment a second time.
        if (proof != null && savedInstanceState == null) {
            confirmPaypal(proof, getArguments().getString("session_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gadget_take_away_cart, container, false);
        CheckBox privacyPolicy = (CheckBox) rootView.findViewById(R.id.check_box_privacy_policy);
        privacyPolicy.setVisibility(getArguments().getBoolean(PRIVACY_POLICY) ? View.VISIBLE : View.GONE);
        privacyPolicy.setText(getArguments().getString(PRIVACY_POLICY_TEXT));
        // One listener serves all four buttons; the clicked view's id chooses the payment path.
        View.OnClickListener pay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptedPolicy()) {
                    pay(v.getId());
                }
            }
        };
        for (int id : new int[]{R.id.button_cash, R.id.button_invoice, R.id.button_paypal, R.id.button_stripe}) {
            rootView.findViewById(id).setOnClickListener(pay);
        }
        showCart();
        return rootView;
    }

    /**
     * Rebuilds the list from scratch: old line views are removed and total is reset to 0 before
     * summing, so repeated calls do not add up.
     */
    private void showCart() {
        currency = TakeAwayFragmentAdapter.currency(getActivity(), gadgetId);
        LinearLayout lines = (LinearLayout) rootView.findViewById(R.id.linear_layout_lines);
        lines.removeAllViews();
        total = 0;
        // Rows with a proof_of_payment are the PayPal records written in onActivityResult; the
        // filter keeps them out of both the list and the total.
        Cursor cart = getActivity().getContentResolver().query(AppProvider.contentUri("take_away_item_cart"), null,
                "proof_of_payment IS NULL", null, "_id");
        while (cart.moveToNext()) {
            Cursor price = getActivity().getContentResolver().query(AppProvider.contentUri("take_away_item_price"),
                    new String[]{"price"}, "remote_id = ?", new String[]{CursorUtils.getString(cart, "sub_product_id")}, null);
            // A line whose sub_product_id matches no price counts as 0. For example, prices 4.50
            // and one missing give a total of 4.50.
            double amount = price.moveToFirst() ? price.getDouble(0) : 0;
            price.close();
            total += amount;
            TextView line = new TextView(getActivity());
            // Each line is the name, two spaces and the formatted price, for example Pizza  4.50
            // EUR.
            line.setText(CursorUtils.getString(cart, "name") + "  " + TakeAwayFragmentAdapter.price(amount, currency));
            lines.addView(line);
        }
        cart.close();
        ((TextView) rootView.findViewById(R.id.text_view_total)).setText(getString(R.string.take_away_total,
                TakeAwayFragmentAdapter.price(total, currency)));
    }

    /**
     * Payment is blocked only when the gadget asks for the policy and the box is unticked; the
     * toast explains why nothing happened.
     */
    private boolean acceptedPolicy() {
        if (getArguments().getBoolean(PRIVACY_POLICY) && !((CheckBox) rootView.findViewById(R.id.check_box_privacy_policy)).isChecked()) {
            Toast.makeText(getActivity(), R.string.take_away_accept_privacy_policy, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void pay(int button) {
        Context context = getActivity();
        // The login token is passed to the requests as it is, including a null value.
        String token = DataStore.LoginUser.getToken();
        if (button == R.id.button_cash) {
            // Cash orders send the three address fields exactly as typed, empty strings included.
            Bundle address = new Bundle();
            address.putString("address_street", text(R.id.edit_text_street));
            address.putString("address_city", text(R.id.edit_text_city));
            address.putString("address_country", text(R.id.edit_text_country));
            getSpiceManager().execute(new TakeAwayProcessCartRequest(context, gadgetId, "cash", token, address), new OrderListener());
        } else if (button == R.id.button_invoice) {
            getSpiceManager().execute(new TakeAwayRequestInvoiceRequest(context, gadgetId, token), new OrderListener());
        } else if (button == R.id.button_paypal) {
            // BigDecimal.valueOf uses the double's shortest decimal form, so a total of 12.5 goes
            // to PayPal as 12.5 rather than a long binary expansion.
            Intent intent = new Intent(context, PaymentActivity.class)
                    .putExtra(PaymentActivity.EXTRA_PAYMENT, new PayPalPayment(BigDecimal.valueOf(total), currency, getString(R.string.app_name)))
                    .putExtra(PaymentActivity.EXTRA_CLIENT_ID, AppStatusSettings.getInstance().getPaypalClientId());
            startActivityForResult(intent, REQUEST_PAYPAL);
        } else {
            // Every other id is the Stripe button. The card is turned into a token with the stored
            // public key first, and only that token's id reaches TakeAwayStripePurchaseRequest.
            AppCredentials credentials = CredentialsManager.getCredentials(context);
            // Month or year text that is not a whole number reaches Card as null through number().
            Card card = new Card(text(R.id.edit_text_card_number), number(R.id.edit_text_card_month),
                    number(R.id.edit_text_card_year), text(R.id.edit_text_card_cvc));
            new Stripe(credentials == null ? null : credentials.getStripePublicKey()).createToken(card, new TokenCallback() {
                @Override
                public void onError(Exception error) {
                    // When tokenising fails, the exception's message is shown and no order request
                    // is made.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(Token stripeToken) {
                    getSpiceManager().execute(new TakeAwayStripePurchaseRequest(getActivity(), gadgetId, stripeToken.getId(), null),
                            new OrderListener());
                }
            });
        }
    }

    private String text(int id) {
        return ((EditText) rootView.findViewById(id)).getText().toString();
    }

    /**
     * Returns null instead of throwing. For example, "" or "1a" give null and "07" gives 7.
     */
    private Integer number(int id) {
        try {
            return Integer.valueOf(text(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A PayPal payment is kept (proof and cart session) before it is confirmed to the server, so
     * an unfinished one can be offered again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left alone.
        if (requestCode != REQUEST_PAYPAL) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            Toast.makeText(getActivity(), R.string.take_away_payment_cancelled, Toast.LENGTH_LONG).show();
            return;
        }
        PaymentConfirmation confirmation = (PaymentConfirmation) data.getSerializableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
        // The session token is saved first, so the same value is written to the cart row and sent
        // with the confirmation.
        DataStore.LoginUser.saveSessionToken(getActivity());
        ContentValues values = new ContentValues();
        // The record reuses the cart columns: product_id holds the gadget id and name holds the
        // session token, next to the proof that makes showCart skip the row.
        values.put("product_id", gadgetId);
        values.put("name", DataStore.LoginUser.getSessionToken());
        values.put("proof_of_payment", confirmation.getProofOfPayment());
        getActivity().getContentResolver().insert(AppProvider.contentUri("take_away_item_cart"), values);
        confirmPaypal(confirmation.getProofOfPayment(), DataStore.LoginUser.getSessionToken());
    }

    /**
     * Used both for a fresh PayPal result and for the onCreate path, so both confirm through the
     * same request and listener.
     */
    private void confirmPaypal(String proof, String sessionId) {
        getSpiceManager().execute(new TakeAwayProcessPaypalCartRequest(getActivity(), gadgetId, proof, sessionId), new OrderListener());
    }

    /**
     * A placed order empties the local cart.
     */
    private class OrderListener implements RequestListener<Void> {
        @Override
        public void onRequestFailure(SpiceException e) {
            Toast.makeText(getActivity(), ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestSuccess(Void result) {
            // The delete has no selection, so it removes every cart row, stored PayPal records
            // included, and not only this gadget's lines.
            getActivity().getContentResolver().delete(AppProvider.contentUri("take_away_item_cart"), null, null);
            Toast.makeText(getActivity(), R.string.take_away_order_sent, Toast.LENGTH_LONG).show();
            // rootView can be null when a request started from onCreate answers before the view is
            // built; in that case the list is drawn later by onCreateView.
            if (rootView != null) {
                showCart();
            }
        }
    }
}
