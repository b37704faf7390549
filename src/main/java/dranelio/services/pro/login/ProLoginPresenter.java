/*
 * Handles a submitted login. It asks the model to log in, and on success it records the user with
 * ProUserService, registers the application, tells the view, and then sends any stored referral
 * data. On failure it shows only the first error string.
 */
package dranelio.services.pro.login;

import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.pro.account.ProUserService;
import dranelio.services.pro.referral.ReferralService;

public class ProLoginPresenter {
    private ProLoginModel proLoginModel;
    protected ProLoginView proLoginView;
    private KeyValueStore kvStore;
    private ProUserService proUserService;
    private ReferralService referralService;

    public ProLoginPresenter(ProLoginModel proLoginModel,
                          ProLoginView proLoginView,
                          KeyValueStore kvStore,
                          ProUserService proUserService,
                          ReferralService referralService) {
        this.proLoginModel = proLoginModel;
        this.proLoginView = proLoginView;
        this.kvStore = kvStore;
        this.proUserService = proUserService;
        this.referralService = referralService;
    }

    public void loginSubmitted(String email, String password) {
        ProUser user = proLoginModel.login(email, password);

        // A user whose errors are null counts as a successful login.
        if (user.getErrors() == null) {
            proUserService.proLoggedIn(user);
            proUserService.registerApplication();
            proLoginView.loginSuccess();
            // Runs after proLoggedIn, and it posts only when isProLoggedIn is true and a referrer
            // is stored.
            referralService.sendReferralDataToServer();
        } else {
            proLoginView.loginFailure(user.getErrorsString()[0]);
        }
    }
}
