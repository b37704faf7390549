/*
 * Decides whether the current consumer may continue by checking login, then profile completeness,
 * then card expiry, in that order. Each failed check reports a missing prerequisite to analytics,
 * tells the view which screen to render and returns. Only a user who passes all three checks
 * reaches the callback.
 */
package dranelio.ui.user;

import dranelio.common.service.AnalyticsReportingService;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.consumer.profile.ConsumerUserService;

public class UserEligibilityPresenter {
    private ConsumerUserService consumerUserService;
    private UserEligibilityView view;
    private AnalyticsReportingService analyticsReportingService;

    public UserEligibilityPresenter(ConsumerUserService consumerUserService, UserEligibilityView userEligibilityView, AnalyticsReportingService analyticsReportingService) {
        this.consumerUserService = consumerUserService;
        view = userEligibilityView;
        this.analyticsReportingService = analyticsReportingService;
    }

    public void checkUserEligibility(UserEligibilityCallback userEligibilityCallback){
        if(!consumerUserService.isUserLoggedIn()){
            view.renderOnConfirmNotLoggedIn();
            analyticsReportingService.prerequisiteMissing("userRegistration");
            return;
        }

        ConsumerUser currentUser = consumerUserService.getConsumerUser();

        // All three sections must be complete; reportMissingPrerequisites decides which one is
        // reported.
        if (!(currentUser.isPersonalInfoComplete() && currentUser.isServiceAddressComplete() && currentUser.isPaymentInfoComplete())) {
            reportMissingPrerequisites(currentUser);
            view.renderOnConfirmMissingConsumerInfo();
            return;
        }

        // Expiry is checked only after payment info is known to be complete.
        if (currentUser.isCreditCardExpired()) {
            analyticsReportingService.prerequisiteMissing("validCreditCard");
            view.renderExpiredCreditCard();
            return;
        }

        userEligibilityCallback.userEligible();
    }

    /**
     * Reports only the first missing item in this order; for example, a user lacking both service
     * address and payment info is reported as serviceAddress.
     */
    private void reportMissingPrerequisites(ConsumerUser consumerUser) {
        if (!consumerUser.isPersonalInfoComplete()) {
            analyticsReportingService.prerequisiteMissing("personalInfo");
        } else if (!consumerUser.isServiceAddressComplete()) {
            analyticsReportingService.prerequisiteMissing("serviceAddress");
        } else if (!consumerUser.isPaymentInfoComplete()) {
            analyticsReportingService.prerequisiteMissing("paymentAccount");
        }
    }

    public interface UserEligibilityCallback{
        void userEligible();
    }
}
