/*
 * Shows a pro's bank account info and reports the outcome of an update.
 */
package dranelio.services.pro.account;

import dranelio.services.common.response.objects.ProUser;

public interface DirectDepositView {
    void showBankAccountInfo(ProUser user);

    void updateSuccess();

    void updateFailure(String message);
}
