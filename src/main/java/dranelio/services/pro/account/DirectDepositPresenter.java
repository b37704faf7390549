/*
 * Drives a direct-deposit screen from the logged-in user saved as JSON in the key-value store. The
 * stored user is shown on request. On update, that user and the new bank details go to the model,
 * and the user it returns decides whether the view hears of success or gets a failure message.
 * Nothing is written back to the store here.
 */
package dranelio.services.pro.account;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.BankAccountDetails;
import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.store.KeyValueStore;

public class DirectDepositPresenter {
    private DirectDepositView view;
    private DirectDepositModel model;
    private KeyValueStore keyValueStore;

    public DirectDepositPresenter(DirectDepositView view,
                                  DirectDepositModel model,
                                  KeyValueStore keyValueStore) {
        this.view = view;
        this.model = model;
        this.keyValueStore = keyValueStore;
    }

    public void getStoredProUserInfo() {
        // getProUser gives null when nothing is stored, and that null is passed to the view
        // unchanged.
        ProUser user = getProUser();
        view.showBankAccountInfo(user);
    }

    public void update(BankAccountDetails bankAccountDetails) {
        ProUser user = getProUser();

        // The model receives the stored user, which may be null, and its result replaces it; that
        // result must be non-null, since its errors are read next.
        user = model.createUserBankAccount(bankAccountDetails, user);

        if (user.getErrors() == null) {
            view.updateSuccess();
        } else {
            String errorMessage = getErrorMessage(user);
            view.updateFailure(errorMessage);
        }
    }

    private String getErrorMessage(ProUser user) {
        String[] errors = user.getErrors().getErrors();

        // A null or empty error list falls back to a generic message instead of indexing into it.
        if (errors == null || errors.length <= 0) {
            return "Error updating account details";
        }

        return user.getErrors().getErrors()[0];
    }

    private ProUser getProUser() {
        return new Gson().fromJson(keyValueStore.get("loggedInProUserJson"), ProUser.class);
    }
}
