package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the PayPal SDK's payment screen (a payment service is not rebuilt here).
 * PayPal can't be reached, so no payment is ever approved: it finishes at once, cancelled, and
 * the app gets no confirmation.
 */
public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_CLIENT_ID = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_CLIENT_ID";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
