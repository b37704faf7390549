/*
 * Logs a pro in with email and password, returning the pro user.
 */
package dranelio.services.pro.login;

import dranelio.services.common.response.objects.ProUser;

public interface ProLoginModel {
    ProUser login(String email, String password);
}
