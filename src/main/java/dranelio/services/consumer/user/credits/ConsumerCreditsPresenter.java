/*
 * Relays promo-code claims and credit totals between the credits model and its view. Each method
 * calls the model once and picks the view's success or failure callback by whether the reply has
 * errors.
 */
package dranelio.services.consumer.user.credits;

import dranelio.services.common.response.objects.ConsumerCredit;
import dranelio.services.common.response.objects.ConsumerCredits;

public class ConsumerCreditsPresenter {

    private ConsumerCreditsModel model;
    private ConsumerCreditsView view;

    public ConsumerCreditsPresenter(ConsumerCreditsModel model, ConsumerCreditsView view){
        this.model = model;
        this.view = view;
    }

    /**
     * Claim a credit with a promo code
     * @param promoCode promo code string
     */
    public void claimCreditWithCode(String promoCode) {
        ConsumerCredit consumerCredit = model.claimCreditWithCode(promoCode);
        if (consumerCredit.getErrors() == null) {
            // Success reports the available credits carried in the claim reply, without fetching
            // the list again.
            view.claimCodeSuccess(consumerCredit.getAvailableCredits());
        } else {
            // Unlike the other presenters here, the whole error array is passed on, not just the
            // first message.
            view.claimCodeFailure(consumerCredit.getErrorsString());
        }
    }

    /**
     * Fetch the user's credits and calculate total
     */
    public void fetchUserCredits() {
        ConsumerCredits consumerCredits = model.getUserCredits();

        if (consumerCredits.getErrors() == null) {

            // The amounts are summed in a Double: credits of 5.0 and 2.5 give 7.5, and an empty
            // list gives 0.0.
            Double totalCredit = 0.0;
            for (ConsumerCredit credit : consumerCredits.getCredits()) {
                totalCredit += credit.getAmount();
            }

            view.fetchUserCreditsSuccess(totalCredit);
        } else {
            view.fetchUserCreditsFailure(consumerCredits.getErrorsString());
        }
    }
}
