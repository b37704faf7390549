/*
 * Callbacks after a consumer login: the logged-in user, or a failure message.
 */
package dranelio.services.consumer.login;

import dranelio.services.common.response.objects.ConsumerUser;

public interface ConsumerLoginView {
    void loginSuccess(ConsumerUser consumerUser);

    void loginFailure(String message);
}
