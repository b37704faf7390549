package com.stripe.android;

import com.stripe.android.model.Token;

/**
 * A stand-in for Stripe's token callback: one of the two is called for each createToken.
 */
public interface TokenCallback {
    void onSuccess(Token token);

    void onError(Exception error);
}
