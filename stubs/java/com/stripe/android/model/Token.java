package com.stripe.android.model;

/**
 * A stand-in for Stripe's card token: its id is made from the card (last four digits and a hash
 * of number and expiry), so the same card always gives the same id.
 */
public class Token {
    private final String id;

    public Token(Card card) {
        String digits = card.digits();
        id = "tok_" + digits.substring(Math.max(0, digits.length() - 4)) + "_"
                + Integer.toHexString((digits + "/" + card.expMonth + "/" + card.expYear).hashCode());
    }

    public String getId() {
        return id;
    }
}
