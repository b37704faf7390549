/*
 * Screen side of payment info: shows the details and the result of saving them.
 */
package dranelio.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;

public interface PaymentInfoView
{
    void showPaymentInfo(ConsumerUser consumerUser);

    void updateSuccess(ConsumerUser consumerUser);

    void updateFailure(String errorMessage);
}
