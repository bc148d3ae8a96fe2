/*
 * Exercises the take-away shop gadget: browsing categories, searching, the cart, and orders paid
 * by cash, invoice, PayPal and Stripe, all checked against the carts and orders the test server
 * records. Each screen the app opens is a new GadgetActivity. The helpers build the next screen
 * with Robolectric from the intent the previous one started, so tap, cart and addToCart chain
 * screens together. The PayPal screen always cancels, so approvals are fed back as activity
 * results, and Stripe tokens come from a token source that is cleared after each test.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.AppTestCase;
import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.R;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.stripe.android.Stripe;
import com.stripe.android.model.Token;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeAwayTest extends AppTestCase {

    @After
    public void unpaidAgain() {
        // Clears the token source so each test starts without one. With none set, the Stripe
        // button ends in "Card payments can't be reached".
        Stripe.setTokenSource(null);
    }

    /**
     * Builds a view for every adapter position and keeps only rows that have a price view, so
     * header views are dropped. A row reads as title, a space and the price, trimmed: "Lemonade
     * 2.50 EUR", or just "Pizza" for a category with an empty price.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.text_view_price) != null) {
                rows.add((((TextView) row.findViewById(R.id.text_view_title)).getText() + " "
                        + ((TextView) row.findViewById(R.id.text_view_price)).getText()).trim());
            }
        }
        return rows;
    }

    /**
     * Waits until an adapter is set and exactly count priced rows exist; the returned list is
     * already populated.
     */
    private static ListView waitForRows(GadgetActivity screen, int count) throws Exception {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && rows(list).size() == count);
        return list;
    }

    /**
     * rows() leaves out headers, so adapter position p matches rows index p minus the header
     * count. With one header, position 0 is skipped, and position 1 maps to rows index 0,
     * "Margherita 6.50 EUR". If nothing starts with row, get() throws IndexOutOfBoundsException.
     * The screen that the click starts is then built and returned.
     */
    private static GadgetActivity tap(GadgetActivity screen, String row) throws Exception {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        int position = 0;
        while (!rows(list).get(position - list.getHeaderViewsCount() < 0 ? 0 : position - list.getHeaderViewsCount()).startsWith(row)
                || position < list.getHeaderViewsCount()) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        return Robolectric.buildActivity(GadgetActivity.class, started(screen, GadgetActivity.class)).setup().get();
    }

    /**
     * The top level is ready once both of its rows, Pizza and Lemonade, are listed.
     */
    private GadgetActivity openTakeAway() throws Exception {
        GadgetActivity shop = BlogTest.openGadget(startApp(), "Take-away");
        waitForRows(shop, 2);
        return shop;
    }

    /**
     * The cart opens through the take_away_cart menu action, not a list row.
     */
    private GadgetActivity cart(GadgetActivity shop) throws Exception {
        menu(shop).performIdentifierAction(R.id.take_away_cart, 0);
        return Robolectric.buildActivity(GadgetActivity.class, started(shop, GadgetActivity.class)).setup().get();
    }

    /**
     * Walks from the shop through Pizza to Margherita, clicks the price button labelled e.g.
     * "Margherita (Large)", and waits for the confirming toast.
     */
    private void addToCart(GadgetActivity shop, String price) throws Exception {
        GadgetActivity item = tap(tap(shop, "Pizza"), "Margherita");
        ViewGroup prices = (ViewGroup) item.findViewById(R.id.linear_layout_prices);
        for (int i = 0; i < prices.getChildCount(); i++) {
            if (((Button) prices.getChildAt(i)).getText().toString().startsWith("Margherita (" + price + ")")) {
                prices.getChildAt(i).performClick();
            }
        }
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("Margherita (" + price + ") is in the cart"));
    }

    /**
     * Ticks the privacy box first; without it the payment buttons only show "Please accept the
     * privacy policy", as the cart test checks.
     */
    private static void pay(GadgetActivity cart, int button) {
        ((CheckBox) cart.findViewById(R.id.check_box_privacy_policy)).setChecked(true);
        cart.findViewById(button).performClick();
    }

    @Test
    public void browsesCategoriesWithHeaderAndFiltersBySearch() throws Exception {
        GadgetActivity shop = openTakeAway();
        assertEquals(Arrays.asList("Pizza", "Lemonade 2.50 EUR"), rows((ListView) shop.findViewById(android.R.id.list)));
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu(shop).findItem(R.id.search));
        // Typing "lem" without submitting narrows the list to the single Lemonade row.
        search.setQuery("lem", false);
        waitForRows(shop, 1);
        assertEquals(Arrays.asList("Lemonade 2.50 EUR"), rows((ListView) shop.findViewById(android.R.id.list)));

        GadgetActivity pizza = tap(openTakeAway(), "Pizza");
        ListView list = waitForRows(pizza, 2);
        assertEquals(Arrays.asList("Margherita 6.50 EUR", "Funghi 8.00 EUR"), rows(list));
        // The category screen has one header showing the title and a description whose single
        // image span is filled by Glide once it loads.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("Pizza", ((TextView) pizza.findViewById(R.id.text_view)).getText().toString());
        TextView description = (TextView) pizza.findViewById(R.id.text_view_description);
        waitFor(() -> description.getText().toString().contains("From the stone oven"));
        waitFor(() -> {
            ImageSpan[] images = ((Spanned) description.getText()).getSpans(0, description.length(), ImageSpan.class);
            return images.length == 1 && images[0].getDrawable() instanceof GlideDrawable;
        });
        // Tapping a dish opens a screen whose first fragment is TakeAwayItemFragment.
        assertTrue(tap(pizza, "Funghi").getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName().equals("TakeAwayItemFragment"));
    }

    @Test
    public void theCartListsItsLinesAndNeedsThePrivacyPolicy() throws Exception {
        GadgetActivity shop = openTakeAway();
        addToCart(shop, "Large");
        assertEquals(1, server.carts.size());
        // The server keeps the cart under the session token stored in the login_user table.
        assertEquals(server.carts.keySet().iterator().next(), value("login_user", "session_token", null));
        GadgetActivity cart = cart(shop);
        // The line has two spaces before the price, and the Large Margherita costs 9.00 EUR, not
        // the listed 6.50.
        assertEquals("Margherita (Large)  9.00 EUR", ((TextView) ((ViewGroup) cart.findViewById(R.id.linear_layout_lines)).getChildAt(0)).getText().toString());
        assertEquals("Total: 9.00 EUR", ((TextView) cart.findViewById(R.id.text_view_total)).getText().toString());
        assertEquals("We keep your address for the delivery only.", ((CheckBox) cart.findViewById(R.id.check_box_privacy_policy)).getText().toString());
        cart.findViewById(R.id.button_cash).performClick();
        assertEquals("Please accept the privacy policy", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void cashAndInvoiceOrdersReachTheServer() throws Exception {
        GadgetActivity shop = openTakeAway();
        addToCart(shop, "Small");
        GadgetActivity cart = cart(shop);
        ((EditText) cart.findViewById(R.id.edit_text_street)).setText("Main St 5");
        ((EditText) cart.findViewById(R.id.edit_text_city)).setText("Prague");
        pay(cart, R.id.button_cash);
        // Waits for both the order and the emptied local cart table, so the cart is cleared only
        // after ordering.
        waitFor(() -> server.orders.size() == 1 && count("take_away_item_cart", null) == 0);
        JsonObject order = server.orders.get(0);
        assertEquals("cash", order.get("payment").getAsString());
        assertEquals("Main St 5", order.get("street").getAsString());
        assertEquals("Prague", order.get("city").getAsString());
        assertEquals("Margherita", order.getAsJsonArray("lines").get(0).getAsJsonObject().get("title").getAsString());

        addToCart(shop, "Large");
        // A second order needs a fresh cart screen; the server records it with kind "invoice".
        pay(cart(shop), R.id.button_invoice);
        waitFor(() -> server.orders.size() == 2);
        assertEquals("invoice", server.orders.get(1).get("kind").getAsString());
    }

    @Test
    public void payPalAndStripeOrderOnlyWhenPaid() throws Exception {
        GadgetActivity shop = openTakeAway();
        addToCart(shop, "Small");
        GadgetActivity cart = cart(shop);

        pay(cart, R.id.button_paypal);
        ShadowActivity.IntentForResult payPal = shadowOf(cart).getNextStartedActivityForResult();
        // PayPal's screen runs and its answer goes back to the cart
        PaymentActivity payPalScreen = Robolectric.buildActivity(PaymentActivity.class, payPal.intent).setup().get();
        shadowOf(cart).receiveResult(payPal.intent, shadowOf(payPalScreen).getResultCode(), shadowOf(payPalScreen).getResultIntent());
        assertEquals("The payment was not completed", ShadowToast.getTextOfLatestToast());

        pay(cart, R.id.button_stripe);
        waitFor(() -> "Card payments can't be reached".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orders.isEmpty());

        // paid: a PayPal approval, then a card token
        pay(cart, R.id.button_paypal);
        payPal = shadowOf(cart).getNextStartedActivityForResult();
        // RESULT_OK with a confirmation is what the cart takes as paid; its proof "PAY-1" is sent
        // as paypal_payment.
        shadowOf(cart).receiveResult(payPal.intent, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-1")));
        waitFor(() -> server.orders.size() == 1 && count("take_away_item_cart", null) == 0);
        assertEquals("PAY-1", server.orders.get(0).get("paypal_payment").getAsString());

        addToCart(shop, "Large");
        // The token is "tok_" plus the key plus "_" plus the card number. The expected
        // "tok_pk_test_demo_4242" therefore shows the app passes key pk_test_demo and card 4242.
        Stripe.setTokenSource((key, card) -> new Token("tok_" + key + "_" + card.getNumber()));
        ((EditText) cart.findViewById(R.id.edit_text_card_number)).setText("4242");
        pay(cart, R.id.button_stripe);
        waitFor(() -> server.orders.size() == 2);
        assertEquals("tok_pk_test_demo_4242", server.orders.get(1).get("stripe_token").getAsString());
    }

    @Test
    public void anUnfinishedPayPalPaymentIsOfferedAgain() throws Exception {
        GadgetActivity shop = openTakeAway();
        addToCart(shop, "Small");
        GadgetActivity cart = cart(shop);
        // Under this app key the server answers "Unknown app", so the approved payment cannot be
        // turned into an order yet.
        server.data.addProperty("app_key", "unreachable");
        pay(cart, R.id.button_paypal);
        ShadowActivity.IntentForResult payPal = shadowOf(cart).getNextStartedActivityForResult();
        shadowOf(cart).receiveResult(payPal.intent, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-2")));
        waitFor(() -> "Unknown app".equals(ShadowToast.getTextOfLatestToast()));
        server.data.addProperty("app_key", "demo-app-key");

        // Reopening the gadget offers the unfinished payment in a dialog. Accepting it, idling and
        // building the started screen sends the order with the stored proof "PAY-2", and no cart
        // is kept under the bad key.
        GadgetActivity again = BlogTest.openGadget(startApp(), "Take-away");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(GadgetActivity.class, started(again, GadgetActivity.class)).setup();
        waitFor(() -> server.orders.size() == 1);
        assertEquals("PAY-2", server.orders.get(0).get("paypal_payment").getAsString());
        assertFalse(server.carts.containsKey("unreachable"));
    }
}
