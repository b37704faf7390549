/*
 * Credit callbacks: amounts as Double on success, or the error strings on failure.
 */
package dranelio.services.consumer.user.credits;

public interface ConsumerCreditsView {
    void claimCodeSuccess(Double availableCredits);

    void claimCodeFailure(String[] errors);

    void fetchUserCreditsSuccess(Double totalCredit);

    void fetchUserCreditsFailure(String[] errors);
}
