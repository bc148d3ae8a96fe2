package com.stripe.android.model;

/**
 * Plain stand-in for the Stripe SDK's card token.
 */
public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
