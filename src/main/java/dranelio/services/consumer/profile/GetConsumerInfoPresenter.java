/*
 * Loads the consumer user through the model, from the cache first and the server otherwise, and
 * hands it straight to the view.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;

public class GetConsumerInfoPresenter {
    private ConsumerUserModel model;
    private GetConsumerInfoView view;

    public GetConsumerInfoPresenter(ConsumerUserModel model, GetConsumerInfoView view) {
        this.model = model;
        this.view = view;
    }

    public void fetchConsumerInfo() {
        // With ConsumerUserService as the model, this may be null when nothing is cached and no
        // API key is stored.
        ConsumerUser consumerUser = this.model.getConsumerUser();
        this.view.renderConsumerInfo(consumerUser);
    }
}
