package com.stripe.android.model;

/**
 * Plain stand-in for the Stripe SDK's card details.
 */
public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    /**
     * Only the number can be read back here, unlike Stripe's Card, which also has getters for
     * expiry and CVC.
     */
    public String getNumber() {
        return number;
    }
}
