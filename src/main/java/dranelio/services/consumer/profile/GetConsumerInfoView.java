/*
 * Callbacks for loading the consumer's profile: the user to render, or an error message.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;

public interface GetConsumerInfoView {
    void renderConsumerInfo(ConsumerUser consumerUser);

    void fetchConsumerInfoError(String message);
}
