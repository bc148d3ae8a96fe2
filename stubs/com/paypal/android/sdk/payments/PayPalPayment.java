package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Plain stand-in for the PayPal SDK's payment: what is to be paid.
 */
public class PayPalPayment implements Serializable {
    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
    }
}
