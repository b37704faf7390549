/*
 * Logs a consumer in with email and password, returning the user.
 */
package dranelio.services.consumer.login;

import dranelio.services.common.response.objects.ConsumerUser;

public interface ConsumerLoginModel {
    ConsumerUser login(String email, String password);
}
