package com.paypal.android.sdk.payments;

import java.io.Serializable;

/**
 * Plain stand-in for the PayPal SDK's confirmation of an approved payment.
 */
public class PaymentConfirmation implements Serializable {
    private final String proofOfPayment;

    public PaymentConfirmation(String proofOfPayment) {
        this.proofOfPayment = proofOfPayment;
    }

    public String getProofOfPayment() {
        return proofOfPayment;
    }
}
