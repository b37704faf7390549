package dranelio.ui.user;

/**
 * Shows why the user may not book or pay yet.
 */
public interface UserEligibilityView {
    void renderOnConfirmNotLoggedIn();

    void renderOnConfirmMissingConsumerInfo();

    void renderExpiredCreditCard();
}
