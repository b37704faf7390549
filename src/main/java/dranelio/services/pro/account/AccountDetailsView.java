/*
 * Shows a pro's account info and reports the outcome of an update.
 */
package dranelio.services.pro.account;

import dranelio.services.common.response.objects.ProUser;

public interface AccountDetailsView {
    void showAccountInfo(ProUser user);

    void updateSuccess();

    void updateFailure(String message);
}
