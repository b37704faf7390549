package dranelio.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;

/**
 * Receives the saved user, or the stored user with errors attached when saving failed.
 */
public interface PaymentInfoCallBack
{
    void updateConsumerUser(ConsumerUser consumerUser);
}
