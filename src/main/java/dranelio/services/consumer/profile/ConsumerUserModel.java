/*
 * Declares the operations on the consumer account: reading the user from the server or the local
 * cache, updating profile and payment details, creating an account, checking login state, the
 * tutorial flag, client-app registration, storing the invite code and logging out.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;

public interface ConsumerUserModel {

    public ConsumerUser fetchConsumerUserFromServer();
    public ConsumerUser getConsumerUser();
    public ConsumerUser updatePersonalInfo(String firstName, String lastName, String mobileNumber, String homeNumber);
    public ConsumerUser updatePaymentInfo(String cardUri, String stripeToken);
    public boolean isUserLoggedIn();
    public void setTutorialComplete();
    public boolean isTutorialComplete();

    ConsumerUser create(String email, String password, String inviteCode);

    public void registerApplication();

    void storeInviteCode(String inviteCode);

    void logOut();
}
