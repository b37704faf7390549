// Stand-in for the app's back-end: the payment hook of the stand-in server. It charges no card.
package standin;

/**
 * Takes the payment when a customer approves a sign-off. The server's default declines every
 * charge; only code among the tests may plug in another one with StandInServer.setPaymentProcessor.
 */
public interface PaymentProcessor {

    /** Returns null when the amount was paid, else the failure message shown to the customer. */
    String charge(String customerEmail, String cardToken, int requestId, long amountCents);

    PaymentProcessor DECLINE_ALL = (customerEmail, cardToken, requestId, amountCents) ->
            "Your card was not charged: this server takes no payments.";
}
