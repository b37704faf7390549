package com.stripe.android;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * A stand-in for Stripe's Android client. Stripe's servers can't be reached here, so a token is
 * made on the device from the card itself. The answer is posted to the calling thread's Looper
 * when it has one that still runs, else given at once.
 */
public class Stripe {

    public void createToken(final Card card, final String publishableKey, final TokenCallback callback) {
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (publishableKey == null || publishableKey.isEmpty()) {
                    callback.onError(new IllegalArgumentException("Invalid publishable key"));
                } else if (!card.validateCard()) {
                    callback.onError(new IllegalArgumentException("Card not valid"));
                } else {
                    callback.onSuccess(new Token(card));
                }
            }
        };
        if (Looper.myLooper() == null || !new Handler(Looper.myLooper()).post(answer)) {
            answer.run();
        }
    }
}
