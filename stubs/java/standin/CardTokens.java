// Stand-in shared by the Stripe stand-in (com.stripe.android) and the back-end stand-in: what each
// card token stands for, as the payment processor's side keeps it. Tokens live in this JVM only,
// so a server started alone knows the tokens made in its own JVM and refuses any other.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Stripe stand-in records each card it tokenizes; the back-end reads the card back when the
 * token is saved as a payment account. The test runner keeps package standin out of Robolectric's
 * sandbox, so the app's Stripe stand-in and the server reach this one map.
 */
public final class CardTokens {

    /** A tokenized card: the details the processor gives back for its token. */
    public static final class Card {
        final String name, lastFour, expMonth, expYear, zip, brand;

        public Card(String name, String lastFour, int expMonth, int expYear, String zip, String brand) {
            this.name = name;
            this.lastFour = lastFour;
            this.expMonth = String.valueOf(expMonth);
            this.expYear = String.valueOf(expYear);
            this.zip = zip;
            this.brand = brand;
        }
    }

    private static final Map<String, Card> CARDS = new ConcurrentHashMap<>();

    private CardTokens() {
    }

    public static void put(String token, Card card) {
        CARDS.put(token, card);
    }

    /** The card the token stands for, or null for a token no Stripe stand-in made here. */
    static Card card(String token) {
        return CARDS.get(token);
    }
}
