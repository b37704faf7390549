/*
 * Builds the sign-in screen as a header plus a scrollable list of form-row fragments, and sends
 * its two actions to presenters. Tapping the login button checks the email row, shows a spinner
 * and calls the login presenter on a background task. That presenter answers through loginSuccess
 * or loginFailure, which post their UI work back before hiding the spinner. Tapping the
 * forgot-password label posts the email to a reset endpoint through a second presenter, whose
 * replies arrive in postObjectSuccess or postObjectFailure. drawActivity must run before either
 * action, because it creates the fields, the listeners and both presenters.
 */
package dranelio.consumer.user.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.service.PostFactory;
import dranelio.consumer.R;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.User;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.login.ConsumerLoginPresenter;
import dranelio.services.consumer.login.ConsumerLoginService;
import dranelio.services.consumer.login.ConsumerLoginView;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.CenterLabelFragment;
import dranelio.ui.DividerFragment;
import dranelio.ui.EmailFormRowFragment;
import dranelio.ui.FormRowFragment;
import dranelio.ui.FormRowImageButtonFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.OkAlert;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.helper.MixPanelUtils;
import dranelio.ui.helper.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends ConFragmentListActivity implements ConsumerLoginView, PostView<User> {
    /**
     * Login presenter. If one was injected through setPresenter it is kept; otherwise
     * setupPresenter builds it.
     */
    private ConsumerLoginPresenter presenter;
    private EmailFormRowFragment emailFormRowFragment;
    private FormRowFragment passwordFormRowFragment;
    private FormRowImageButtonFragment loginWithDraneLioButtonFragment;

    /**
     * Posts the reset-password request. It is recreated on every drawActivity call and reports
     * back through this activity's PostView<User> methods.
     */
    private PostPresenter<User> presenterResetPassword;

    /**
     * Rebuilds the screen from scratch. The activity container and the scrollable list are both
     * cleared first, so a second call replaces the rows instead of duplicating them. Each listener
     * is set right after its fragment is added, so that fragment's view must already exist once
     * the add returns.
     */
    protected void drawActivity() {
        removeAllViewsFromActivity();
        Boolean showBackButton = false;
        addFragmentToActivity(HeaderToolbarFragment.newInstance(showBackButton, getResources().getString(R.string.log_in_header)), "FragmentListActivityHeaderTag");

        removeAllViewsFromScrollableList();
        addFragmentToScrollableList(SubHeaderFragment.newInstance(""));
        emailFormRowFragment = EmailFormRowFragment.newInstance("");
        addFragmentToScrollableList(emailFormRowFragment);
        addFragmentToScrollableList(new DividerFragment());
        passwordFormRowFragment = FormRowFragment.newInstance(getResources().getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, false);
        addFragmentToScrollableList(passwordFormRowFragment);

        loginWithDraneLioButtonFragment = FormRowImageButtonFragment.newInstance(R.drawable.button_dranelio_login_pressed, R.drawable.button_dranelio_login);
        addFragmentToScrollableList(loginWithDraneLioButtonFragment);
        loginWithDraneLioButtonFragment.getImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dranelio.ui.helper.Utils.hideKeyboard(LoginActivity.this);
                login();
            }
        });

        CenterLabelFragment forgotPasswordButtonFragment = CenterLabelFragment.newInstance(getResources().getString(R.string.forgotPassword), R.color.pro_app_background);
        addFragmentToScrollableList(forgotPasswordButtonFragment);
        forgotPasswordButtonFragment.setTextSizeSmall();
        forgotPasswordButtonFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dranelio.ui.helper.Utils.hideKeyboard(LoginActivity.this);
                onForgotPasswordButtonClick();
            }
        });

        // setupPresenter keeps a presenter passed to setPresenter before drawing, so an injected
        // one takes precedence over the default stack.
        setupPresenter();

        // This activity is passed twice: once as the context and once as the PostView that
        // receives the reply. The endpoint path is relative, and the reply is parsed as User.
        presenterResetPassword = PostFactory.createPresenterWithUIWrapper(
                this,
                this,
                "/user/account/send_reset_password_email",
                User.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the window to show the soft keyboard each time the screen returns to the
        // foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Only the email row is validated; the password goes out as typed. The analytics event is
     * logged before the request, so it fires on every submit that passes validation, whatever the
     * outcome. Both field values are read inside the background task, and the presenter call runs
     * on that worker rather than on the UI thread.
     */
    private void login() {
        if (validateFields()) {
            MixPanelUtils.logToMixPanel(getApplicationContext(), null, "Consumer User Logged In");
            showSpinner();
            BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                @Override
                public void execute() {
                    String email = emailFormRowFragment.getInput();
                    String password = passwordFormRowFragment.getInput();
                    presenter.loginSubmitted(email, password);
                }
            });
        }
    }

    /**
     * The presenter calls this, and login invokes the presenter from a background task. So the
     * analytics report runs directly here, while the spinner and navigation go through
     * runOnUiThreadIfActivityIsAlive.
     */
    @Override
    public void loginSuccess(ConsumerUser consumerUser) {
        ServiceFactory.getAnalyticsReportingService(this).userLogsIn(consumerUser);
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
                Intent intent = new Intent(LoginActivity.this, CategoriesActivity.class);
                // Together these flags start CategoriesActivity as the root of a fresh task and
                // clear everything below it. Pressing back from categories therefore cannot return
                // here, and finish removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Sends a true flag under keyResetLaunchTimer to the next screen; the sign-up path
                // starts the same activity without this extra.
                intent.putExtra("keyResetLaunchTimer", true);
                startActivity(intent);
                LoginActivity.this.finish();
            }
        });
    }

    @Override
    public void loginFailure(final String message) {
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
                FailureAlert.show(LoginActivity.this, "Error", message);
            }
        });
    }

    /**
     * Back closes only this activity, with no confirmation and no request cancelled.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * This method touches views directly, so the reply must arrive on the UI thread. The alert
     * quotes the email row as it reads now, not as it was when the request went out. Pressing OK
     * closes the screen through onBackPressed.
     */
    @Override
    public void postObjectSuccess(User user) {
        hideSpinner();

        OkAlert.show(this,
                "",
                getString(R.string.sent_password_request) + " " + emailFormRowFragment.getInput(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void postObjectFailure(String message) {
        hideSpinner();
        FailureAlert.show(this, "Error", message);
    }

    /**
     * When the email is invalid this returns before the spinner is shown, so nothing is left
     * spinning. The request body holds a single entry, the email, under the key email.
     */
    private void onForgotPasswordButtonClick() {
        if (!emailFormRowFragment.validate()) return;

        showSpinner();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", emailFormRowFragment.getInput());
        presenterResetPassword.postParams(params);
    }

    public void setPresenter(ConsumerLoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the login stack from the bottom up. One KeyValueStore instance goes to both the REST
     * wrapper and the presenter, and a new RemoteRestClient is created each time. The presenter
     * gets this activity as its view, which is why loginSuccess and loginFailure land here.
     */
    private void setupPresenter() {
        if (presenter == null) {
            KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(this);
            RemoteRestClient remoteRestClient = new RemoteRestClient();
            RestClientWrapper restClientWrapper = new RestClientWrapper(remoteRestClient, keyValueStore);
            ConsumerLoginService consumerLoginService = new ConsumerLoginService(restClientWrapper);

            presenter = new ConsumerLoginPresenter(consumerLoginService, this, keyValueStore, ServiceFactory.getConsumerUserService(this));
        }
    }

    /**
     * Only the email row decides whether login goes ahead; an empty password is not stopped here.
     */
    private boolean validateFields() {
        return emailFormRowFragment.validate();
    }
}
