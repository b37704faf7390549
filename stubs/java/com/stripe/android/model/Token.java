package com.stripe.android.model;

import standin.CardTokens;

/**
 * A stand-in for Stripe's card token: its id is made from the card (last four digits and a hash
 * of number, expiry, name and zip), so the same card always gives the same id. What the token
 * stands for goes to standin.CardTokens, where the back-end stand-in reads it, as a processor's
 * side would.
 */
public class Token {
    private final String id;

    public Token(Card card) {
        String digits = card.digits();
        String lastFour = digits.substring(Math.max(0, digits.length() - 4));
        id = "tok_" + lastFour + "_" + Integer.toHexString((digits + "/" + card.expMonth + "/" + card.expYear
                + "/" + card.name + "/" + card.addressZip).hashCode());
        CardTokens.put(id, new CardTokens.Card(card.name, lastFour, card.expMonth, card.expYear, card.addressZip,
                card.brand()));
    }

    public String getId() {
        return id;
    }
}
