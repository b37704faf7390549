/*
 * Supplies the stored consumer user and saves new card details, reporting the outcome through
 * PaymentInfoCallBack.
 */
package dranelio.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.CreditCardDetails;

public interface PaymentInfoModel
{
    ConsumerUser getConsumerUser();

    void createAndPersistCreditCards(PaymentInfoCallBack paymentInfoCallBack, CreditCardDetails creditCardDetails);
}
