package dranelio.services.pro.account;

import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.BankAccountDetails;
import dranelio.services.common.response.objects.ProUser;
import dranelio.services.consumer.user.credits.RestClientWrapper;

public class DirectDepositService implements DirectDepositModel {
    private RestClientWrapper restClientWrapper;

    public DirectDepositService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public ProUser createUserBankAccount(BankAccountDetails bankAccountDetails, ProUser user) {
        ProUser response = restClientWrapper.postObject(Routes.PRO_CREATE_BANK_ACCOUNT_DETAILS, bankAccountDetails, ProUser.class);
        // The reply describes the account, not the pro: on success the pro given is handed back,
        // on failure the reply with its errors.
        return response.getErrors() == null ? user : response;
    }
}
