/*
 * Connects an account-details screen to its model and a key-value store. getStoredBusinessInfo
 * reads the saved user JSON and shows it. update sends a user through the model. On success it
 * writes the returned user back under the same store key; otherwise it passes the first error
 * message to the view.
 */
package dranelio.services.pro.account;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.store.KeyValueStore;

public class AccountDetailsPresenter {
    private KeyValueStore keyValueStore;
    private AccountDetailsView view;
    private AccountDetailsModel model;

    public AccountDetailsPresenter(AccountDetailsView accountDetailsView,
                                   AccountDetailsModel model,
                                   KeyValueStore keyValueStore) {
        this.view = accountDetailsView;
        this.model = model;
        this.keyValueStore = keyValueStore;
    }

    public void getStoredBusinessInfo() {
        // Gson returns null for a missing (null) JSON string, so the fallback below hands the view
        // an empty user rather than null.
        ProUser user = new Gson().fromJson(keyValueStore.get("loggedInProUserJson"), ProUser.class);

        if (user == null) {
            user = new ProUser();
        }

        view.showAccountInfo(user);
    }

    public void update(ProUser user) {
        ProUser updatedUser = model.update(user);

        // The model call has already run by this point, so with a null view the update still
        // reaches the model but nothing is stored or shown.
        if (view != null) {
            if (updatedUser.getErrors() == null) {
                //persist the most up to date user locally
                Gson gson = new Gson();
                String json = gson.toJson(updatedUser);
                keyValueStore.put("loggedInProUserJson", json);
                view.updateSuccess();
            } else {
                // Only the first error reaches the view; a null array falls back to the generic
                // message.
                String[] errorArray = updatedUser.getErrorsString();

                if (errorArray != null) {
                    view.updateFailure(errorArray[0]);
                } else {
                    view.updateFailure("Something went wrong.  Please try again.");
                }
            }
        }
    }
}
