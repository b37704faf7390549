/*
 * Runs sign-up and promo-code claiming for the tutorial screen and reports the outcome to a
 * PostView. signup passes the promo code straight into account creation. signupAndClaimPromoCode
 * either claims the code for an already logged-in user, or creates the account without a code and
 * then claims it through the credits service. The tutorial is marked complete only after account
 * creation succeeds, and any failure reports just its first error.
 */
package dranelio.services.consumer.tutorial;

import dranelio.services.common.response.objects.ConsumerCredit;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.service.PostView;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.ConsumerCreditsService;

public class SignupWithPromoCodePresenter {

    private ConsumerUserService consumerUserService;
    private ConsumerCreditsService consumerCreditsService;
    private PostView<ConsumerUser> postView;

    public SignupWithPromoCodePresenter(ConsumerUserService consumerUserService, ConsumerCreditsService consumerCreditsService, PostView<ConsumerUser> postView) {
        this.consumerUserService = consumerUserService;
        this.consumerCreditsService = consumerCreditsService;
        this.postView = postView;
    }

    public void markTutorialComplete() {
        consumerUserService.setTutorialComplete();
    }

    public void signup(String email, String password, String promoCode) {
        ConsumerUser consumerUser = consumerUserService.create(email, password, promoCode);
        if (consumerUser.getErrors() == null) {
            // The tutorial is marked complete before success is reported, so the view sees that
            // state already saved.
            markTutorialComplete();
            success(consumerUser);
        } else {
            error(consumerUser.getErrorsString());
        }
    }

    public void signupAndClaimPromoCode(String email, String password, String promoCode) {
        // A logged-in user skips account creation, and the email and password are ignored.
        if (consumerUserService.isUserLoggedIn()) {
            ConsumerUser consumerUser = consumerUserService.getConsumerUser();
            claimPromoCode(promoCode, consumerUser);
        } else {
            signupAndClaimPromoOnSuccess(email, password, promoCode);
        }
    }

    private void signupAndClaimPromoOnSuccess(String email, String password, String promoCode) {
        // The promo code is left out of creation so that it is claimed once, by claimPromoCode,
        // after the account exists.
        ConsumerUser consumerUser = consumerUserService.create(email, password, null);
        if (consumerUser.getErrors() == null) {
            markTutorialComplete();
            claimPromoCode(promoCode, consumerUser);
        } else {
            error(consumerUser.getErrorsString());
        }
    }

    private void claimPromoCode(String promoCode, ConsumerUser consumerUser) {
        ConsumerCredit consumerCredit = consumerCreditsService.claimCreditWithCode(promoCode);
        // If the claim fails after a new account was created, the account and the completed
        // tutorial remain, and only the failure is reported.
        if (consumerCredit.getErrors() == null) {
            success(consumerUser);
        } else {
            error(consumerCredit.getErrorsString());
        }
    }

    private void success(ConsumerUser consumerUser) {
        postView.postObjectSuccess(consumerUser);
    }

    private void error(String[] errors) {
        // Only the first message is shown; errors must have at least one entry.
        postView.postObjectFailure(errors[0]);
    }
}
