package com.stripe.android;

import com.stripe.android.model.Token;

/**
 * Plain stand-in for the Stripe SDK's token callback.
 */
public abstract class TokenCallback {
    public abstract void onError(Exception error);

    public abstract void onSuccess(Token token);
}
