/*
 * Handles a submitted login. It asks the model for the user, and on success it stores the session
 * in the key-value store, notifies the view and registers the client app with the server. On
 * failure it shows only the first error string.
 */
package dranelio.services.consumer.login;

import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.serialize.ParameterSerializer;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.profile.ConsumerUserService;

public class ConsumerLoginPresenter {
    private ConsumerLoginModel model;
    private ConsumerLoginView view;
    private KeyValueStore kvStore;
    private ConsumerUserService consumerUserService;

    public ConsumerLoginPresenter(
            ConsumerLoginModel model,
            ConsumerLoginView view,
            KeyValueStore kvStore,
            ConsumerUserService consumerUserService) {
        this.model = model;
        this.view = view;
        this.kvStore = kvStore;
        this.consumerUserService = consumerUserService;
    }

    public void loginSubmitted(String userEmail, String userPassword) {
        ConsumerUser consumerUser = this.model.login(userEmail, userPassword);

        // The store writes must come before registerApplication, which checks for the stored
        // "apiKey" and sends nothing without it; ConsumerUserService reads these same keys.
        if (consumerUser.getErrors() == null) { //success
            this.kvStore.put("apiKey", consumerUser.getApiKey());
            // The whole user is cached as JSON under "loggedInConsumerUserJson", the key
            // getConsumerUser reads before it falls back to the server.
            String consumerUserJSON = ParameterSerializer.getInstance().toJson(consumerUser);
            this.kvStore.put("loggedInConsumerUserJson", consumerUserJSON);
            this.view.loginSuccess(consumerUser);
            this.consumerUserService.registerApplication();
        } else { //error
            this.view.loginFailure(consumerUser.getErrorsString()[0]);
        }
    }
}
