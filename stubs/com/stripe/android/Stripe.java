package com.stripe.android;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Plain stand-in for the Stripe SDK (a payment service is not rebuilt here). Stripe can't be
 * reached, so by default every card is refused and no token is made; the token source can be
 * replaced where a card network exists.
 */
public class Stripe {
    public interface TokenSource {
        Token createToken(String publishableKey, Card card) throws Exception;
    }

    private static final TokenSource UNREACHABLE = new TokenSource() {
        @Override
        public Token createToken(String publishableKey, Card card) throws Exception {
            throw new Exception("Card payments can't be reached");
        }
    };

    private static TokenSource tokenSource = UNREACHABLE;
    private final String publishableKey;

    public Stripe(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void setTokenSource(TokenSource source) {
        tokenSource = source == null ? UNREACHABLE : source;
    }

    /**
     * Answers on the main thread, as the SDK does.
     */
    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Token token;
                try {
                    token = tokenSource.createToken(publishableKey, card);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(token);
            }
        });
    }
}
