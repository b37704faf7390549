/*
 * Sends an edited pro user as an update and returns the reply.
 */
package dranelio.services.pro.account;

import dranelio.services.common.response.objects.ProUser;

public interface AccountDetailsModel {
    ProUser update(ProUser user);
}
