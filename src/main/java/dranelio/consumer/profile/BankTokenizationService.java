/*
 * Turns entered card details into a Stripe card token. tokenizeCard clears the run's counters and
 * fetches the processor keys from the server. For each Stripe processor it builds a Card and
 * requests a token, blocking the calling thread on a Looper until that request answers. Each token
 * success is counted under a lock, and when the count matches the number of Stripe processors the
 * token id goes to the callback's onSuccess. Failures go through reportError, which passes at most
 * one error per run to onFailure.
 */
package dranelio.consumer.profile;

import android.content.Context;
import android.os.Looper;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import dranelio.common.service.GetFactory;
import dranelio.services.common.response.objects.CreditCardDetails;
import dranelio.services.common.response.objects.Errors;
import dranelio.services.common.response.objects.PaymentProcessor;
import dranelio.services.common.response.objects.PaymentProcessors;
import dranelio.services.common.service.GetView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the payment processor keys, asks for a Stripe card token for each Stripe processor, and
 * reports one success after every Stripe processor has answered, or reports the first error.
 */
public class BankTokenizationService
{
    /**
     * Number of Stripe processors found in the current run; numberOfResponses must reach exactly
     * this value before success is reported.
     */
    private int numberOfProcessors;
    /**
     * Id of the most recent Stripe token received; with several Stripe processors, the one that
     * answers last is the one reported.
     */
    private String stripeToken;
    private  int numberOfResponses;
    /**
     * Read by finishedTokenizing for its "href" entry; within this class only
     * doneCreatingBalancedToken assigns it.
     */
    private Map<String, Object> balanceResponse;
    /**
     * Set by the first reportError of a run so later errors from the same run are dropped; cleared
     * again by resetBalanceAndStripeFlags.
     */
    private boolean errorReported;
    private Context context;

    public BankTokenizationService(Context context)
    {
        this.context = context;
    }

    /**
     * Returns without a result; the outcome reaches callback later, either from fetchObjectFailure
     * or from the token callbacks started in fetchObjectSuccess.
     */
    public void tokenizeCard(final CardTokenizationCallBack callback, final CreditCardDetails creditCardDetails)
    {
        // Cleared first so a new run inherits neither counts nor a suppressed error from an
        // earlier run.
        resetBalanceAndStripeFlags();

        GetView<PaymentProcessors> getServiceView = new GetView<PaymentProcessors>() {
            @Override
            public void fetchObjectSuccess(PaymentProcessors paymentProcessors) {

                List<PaymentProcessor> processors = paymentProcessors.getPaymentProcessors();
                // Only Stripe processors are asked for a token, so only they are counted, and
                // finishedTokenizing runs once that many responses have arrived. With none, the
                // run fails.
                for (PaymentProcessor paymentProcessor: processors) {
                    if (paymentProcessor.isStripe()) {
                        numberOfProcessors++;
                    }
                }
                if (numberOfProcessors == 0) {
                    reportError(callback, "No card processor is available");
                }

                for (PaymentProcessor paymentProcessor: processors) {
                    if (paymentProcessor.isStripe()) {
                        createUserCreditCardStripe(callback, creditCardDetails, paymentProcessor.getKey());
                    }
                }
            }

            @Override
            public void fetchObjectFailure(String errorMessage) {
                reportError(callback,errorMessage);
            }
        };

        // An empty parameter map is sent with the key fetch.
        Map <String,Object> params = new HashMap<String,Object>();
        GetFactory.createPresenter(
                this.context,
                getServiceView,
                "/api/payment_processors_keys",
                PaymentProcessors.class).fetchObjectWithUnregisteredKey(params);
    }

    private void createUserCreditCardStripe(final CardTokenizationCallBack callback, CreditCardDetails creditCardDetails, String stripeKey)
    {
        // Integer.parseInt and getExpYearWithCentury throw NumberFormatException when the month or
        // year text is not a number, and nothing here catches it.
        Card creditCard = new Card(
                creditCardDetails.getNumber(),
                Integer.parseInt(creditCardDetails.getExpMonth()),
                getExpYearWithCentury(creditCardDetails.getExpYear()),
                creditCardDetails.getCvv(),
                creditCardDetails.getNameOnCard(),
                null,
                null,
                null,
                null,
                creditCardDetails.getZipForCard(),
                null,
                null,
                null,
                null,
                null);

        // An invalid card is reported without any token request; since no response is counted, the
        // run can then never reach finishedTokenizing.
        if(creditCard.validateCard())
        {
            // A thread keeps its Looper, so one is prepared only where there is none. Looper.loop
            // blocks this thread until the token's answer quits it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();
            Stripe stripe = new Stripe();

            stripe.createToken(
                    creditCard,
                    stripeKey,
                    new TokenCallback()
                    {
                        public void onSuccess(final Token token)
                        {
                            // The count is updated before quit, so it is already current when
                            // Looper.loop below returns.
                            doneCreatingStripeToken(callback, token);
                            looper.quit();
                        }

                        public void onError(final Exception error)
                        {
                            // Errors are not counted as responses, so a single failed processor
                            // keeps the whole run from reaching onSuccess.
                            reportError(callback, error);
                            looper.quit();
                        }
                    });
            // Does not return until onSuccess or onError quits the looper, so with several Stripe
            // processors the token requests run one after another.
            Looper.loop();
        } else
        {
            reportError(callback,"Card not valid");
        }
    }

    private void resetBalanceAndStripeFlags()
    {
        numberOfProcessors = 0;
        numberOfResponses = 0;
        errorReported = false;
    }

    /**
     * Adds 2000 to the year text, so "27" becomes 27 + 2000 = 2027.
     */
    private Integer getExpYearWithCentury(String expYearWithoutCentury)
    {
        return Integer.valueOf(expYearWithoutCentury) + 2000;
    }

    /**
     * Stores the response and counts it like a Stripe token; synchronized so that concurrent
     * answers cannot lose an increment of numberOfResponses.
     */
    private synchronized void doneCreatingBalancedToken(final CardTokenizationCallBack callBack, Map<String, Object> balanceResponse)
    {
        this.balanceResponse = balanceResponse;
        numberOfResponses++;

        // Equality rather than >= makes finishedTokenizing fire once, on the last expected answer;
        // with 2 processors it fires when the count reaches 2.
        if(numberOfResponses == numberOfProcessors)
        {
            finishedTokenizing(callBack);
        }
    }

    private synchronized void doneCreatingStripeToken(final CardTokenizationCallBack callBack, Token stripeToken)
    {
        this.stripeToken = stripeToken.getId();
        numberOfResponses++;

        if(numberOfResponses == numberOfProcessors)
        {
            finishedTokenizing(callBack);
        }
    }

    /**
     * Counters and the error flag are reset before reporting so the next tokenizeCard starts
     * fresh; the href is null when no balance response is stored.
     */
    private void finishedTokenizing(final CardTokenizationCallBack callBack)
    {
        resetBalanceAndStripeFlags();
        String balanceHref = null;

        if(this.balanceResponse != null)
        {
            balanceHref = (String) this.balanceResponse.get("href");
        }

        callBack.onSuccess(balanceHref, stripeToken);
    }

    private void reportError(final CardTokenizationCallBack callBack, Exception exception)
    {
        reportError(callBack, exception.getMessage());
    }

    /**
     * Wraps the message in a one-entry Errors array and hands it to onFailure, but only for the
     * first error since the last reset.
     */
    private void reportError(final CardTokenizationCallBack callBack, String message)
    {
        if(!errorReported)
        {
            errorReported = true;
            Errors errors = new Errors();
            errors.setErrors(new String[]{message});
            callBack.onFailure(errors);
        }
    }
}
