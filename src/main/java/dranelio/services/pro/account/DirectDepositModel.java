/*
 * Creates a pro's bank account; success returns the given pro, failure the error reply.
 */
package dranelio.services.pro.account;

import dranelio.services.common.response.objects.BankAccountDetails;
import dranelio.services.common.response.objects.ProUser;

public interface DirectDepositModel {
    ProUser createUserBankAccount(BankAccountDetails bankAccountDetails, ProUser user);
}
