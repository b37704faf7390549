/*
 * Hosts the sign-up form and drives registration, optionally through a promo or invite code.
 * onCreateView builds the presenters and the child form rows, and onStart prefills the code from
 * the key-value store and arms the button. A click validates email and password. With a non-empty
 * code it first fetches that code's details, and fetchObjectSuccess then signs up with the invite
 * code or by claiming the promo code; an empty code signs up directly. Sign-up replies reach
 * postObjectSuccess or postObjectFailure, which show any promo messages and then open
 * CategoriesActivity as a fresh task.
 */
package dranelio.consumer.user.signup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.service.AnalyticsReportingService;
import dranelio.common.service.GetFactory;
import dranelio.consumer.R;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.PromoCodeDetails;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetView;
import dranelio.services.common.service.PostView;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.tutorial.SignupWithPromoCodePresenter;
import dranelio.ui.AgreeToTermsFragment;
import dranelio.ui.DividerFragment;
import dranelio.ui.EmailFormRowFragment;
import dranelio.ui.FormRowFragment;
import dranelio.ui.FormRowImageButtonFragment;
import dranelio.ui.DraneLioFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.helper.MixPanelData;
import dranelio.ui.helper.MixPanelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandAloneSignupFragment extends DraneLioFragment implements PostView<ConsumerUser>, GetView<PromoCodeDetails> {
    private EmailFormRowFragment emailAddressFragment;
    private FormRowFragment passwordFragment;
    private FormRowImageButtonFragment signUpButton;
    private FormRowFragment inviteCodeFragment;

    private SignupWithPromoCodePresenter signUpPresenter;
    private KeyValueStore keyValueStore;
    private GetPresenter<PromoCodeDetails> promoCodeDetailsPresenter;
    /**
     * Details of the code looked up for the current attempt. signUp clears it, and
     * createPromoCodeMessage reads it once registration succeeds.
     */
    private PromoCodeDetails promoCodeDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stand_alone_signup, container, false);

        // setupPresenter also sets keyValueStore, and onStart reads that store.
        setupPresenter();
        initializeFragments();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A stored code fills the invite row only when it is non-empty. On every start it
        // overwrites whatever the user has typed there.
        String code = keyValueStore.get("keyInviteCode");
        if (code != null && code.length() > 0) {
            inviteCodeFragment.setInput(code);
        }

        // Setting the listener on each start replaces the previous one, so a click still triggers
        // one sign-up.
        signUpButton.getImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpButtonClicked();
            }
        });
    }

    /**
     * Stores the details before posting, so createPromoCodeMessage can read them when the sign-up
     * reply arrives. The spinner shown by the click stays up through this second request.
     */
    @Override
    public void fetchObjectSuccess(final PromoCodeDetails promoCodeDetails) {
        this.promoCodeDetails = promoCodeDetails;
        getFragmentListActivity().runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                signUpAndClaimPromoCode(promoCodeDetails);
            }
        });
    }

    /**
     * A failed lookup ends the attempt: no sign-up is sent, the spinner is hidden and the server
     * message is shown.
     */
    @Override
    public void fetchObjectFailure(final String message) {
        getFragmentListActivity().runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                getFragmentListActivity().hideSpinner();
                FailureAlert.show(getFragmentListActivity(), "Error", message);
            }
        });
    }

    /**
     * Handles the reply for both sign-up paths. If the looked-up code carried messages, they are
     * shown in an OK dialog and navigation waits for OK. Because the dialog is cancelable, back
     * dismisses it without navigating and leaves the user on the form.
     */
    @Override
    public void postObjectSuccess(final ConsumerUser consumerUser) {
        getFragmentListActivity().runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                getFragmentListActivity().hideSpinner();

                new AnalyticsReportingService(getActivity()).userRegisters(consumerUser);

                String alertMessage = createPromoCodeMessage();
                if (alertMessage.length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getFragmentListActivity());
                    builder.setMessage(alertMessage)
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    signUpSuccessFul();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    signUpSuccessFul();
                }
            }
        });
    }

    @Override
    public void postObjectFailure(final String message) {
        getFragmentListActivity().runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                getFragmentListActivity().hideSpinner();
                FailureAlert.show(getFragmentListActivity(), "Error", message);
            }
        });
    }

    /**
     * Starts CategoriesActivity as the only activity of a new task and finishes the host, so back
     * cannot return to sign-up.
     */
    private void signUpSuccessFul() {
        Intent intent = new Intent(getActivity(), CategoriesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Guarded by signUpPresenter alone, so all three members are set together on the first view
     * creation and kept if the view is recreated. This fragment is the view of both presenters, so
     * the sign-up and lookup replies both arrive here.
     */
    private void setupPresenter() {
        if (signUpPresenter == null) {
            signUpPresenter = new SignupWithPromoCodePresenter(
                    ServiceFactory.getConsumerUserService(getFragmentListActivity()),
                    ServiceFactory.getConsumerCreditsService(getFragmentListActivity()),
                    this);

            promoCodeDetailsPresenter = GetFactory.createPresenterWithUiWrapper(
                    this.getFragmentListActivity(),
                    this,
                    "/api/promo_code/details",
                    PromoCodeDetails.class);

            keyValueStore = ServiceFactory.getKeyValueStore(getFragmentListActivity());
        }
    }

    private boolean validateFields() {
        // Both checks run before the results are combined, so both rows can flag their errors at
        // once. The password is checked by validateForLength with the label Password and a length
        // of 6.
        boolean passwordValid = passwordFragment.validateForLength("Password", 6);
        boolean emailValid = emailAddressFragment.validate();
        return emailValid && passwordValid;
    }

    /**
     * The form is read again when the lookup reply arrives, so edits made while it was running are
     * what get sent. An invite code signs up with the code as entered; any other code registers
     * and claims the promo code returned by the server.
     */
    private void signUpAndClaimPromoCode(final PromoCodeDetails promoCodeDetails) {
        final String emailAddress = emailAddressFragment.getInput();
        final String password = passwordFragment.getInput();
        final String inviteCode = getInviteCode();

        List<MixPanelData> mixPanelDatas = new ArrayList<MixPanelData>();
        mixPanelDatas.add(MixPanelUtils.createMixPanelData("Invite Code", inviteCode));
        // The analytics event records the code and is logged before the request, regardless of how
        // sign-up ends.
        MixPanelUtils.logToMixPanel(getActivity(), mixPanelDatas, "Consumer User Signed Up");

        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                if (promoCodeDetails.isInviteCode()) {
                    signUpPresenter.signup(emailAddress, password, inviteCode);
                } else {
                    signUpPresenter.signupAndClaimPromoCode(emailAddress, password, promoCodeDetails.getPromoCode());
                }
            }
        });
    }

    /**
     * Strips the typed code through encode. If nothing remains, as with a code made only of spaces
     * and slashes, the stored keyInviteCode is returned instead, and it may be null.
     */
    private String getInviteCode() {
        String promoCode = encode(inviteCodeFragment.getInput());
        if (promoCode == null || promoCode.length() == 0) {
            promoCode = keyValueStore.get("keyInviteCode");
        }
        return promoCode;
    }

    private void signUp() {
        // Details of a code looked up for an earlier attempt do not belong to this sign-up.
        promoCodeDetails = null;
        List<MixPanelData> mixPanelDatas = new ArrayList<MixPanelData>();
        // Logs the same sign-up event as the code path, with an empty code.
        mixPanelDatas.add(MixPanelUtils.createMixPanelData("Invite Code", ""));
        MixPanelUtils.logToMixPanel(getActivity(), mixPanelDatas, "Consumer User Signed Up");

        final String emailAddress = emailAddressFragment.getInput();
        final String password = passwordFragment.getInput();

        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                signUpPresenter.signup(emailAddress, password, null);
            }
        });
    }

    /**
     * Joins the messages with single spaces: ["A", "B"] gives "A B", while ["A", "", "B"] gives "A
     * B" with two spaces. It returns empty when no details were looked up or they hold no
     * messages, and postObjectSuccess treats that as no dialog.
     */
    private String createPromoCodeMessage() {
        String promoCodeMessage = "";
        if (promoCodeDetails != null && promoCodeDetails.getMessages() != null) {
            for (String message : promoCodeDetails.getMessages()) {
                if (promoCodeMessage.length() > 0) {
                    promoCodeMessage = promoCodeMessage.concat(" ");
                }
                promoCodeMessage = promoCodeMessage.concat(message);
            }
        }
        return promoCodeMessage;
    }

    /**
     * The code is sent under promo_credit_code, and the reply comes back through
     * fetchObjectSuccess or fetchObjectFailure.
     */
    private void getPromoCodeDetails(String promoCode) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("promo_credit_code", promoCode);
        promoCodeDetailsPresenter.fetchObjectWithUnregisteredKey(parameters);
    }

    /**
     * Adds the rows in display order into one container. Each add is executed at once, so every
     * row lands after the previous one and the kept references point at live fragments.
     */
    private void initializeFragments() {
        addFragmentToView(R.id.email_and_password_fields_layout, SubHeaderFragment.newInstance(""));
        emailAddressFragment = EmailFormRowFragment.newInstance("");
        addFragmentToView(R.id.email_and_password_fields_layout, emailAddressFragment);
        addFragmentToView(R.id.email_and_password_fields_layout, new DividerFragment());
        passwordFragment = FormRowFragment.newInstance(getResources().getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, false);
        addFragmentToView(R.id.email_and_password_fields_layout, passwordFragment);
        addFragmentToView(R.id.email_and_password_fields_layout, new DividerFragment());
        inviteCodeFragment = FormRowFragment.newInstance("invite code (optional)", InputType.TYPE_CLASS_TEXT);
        addFragmentToView(R.id.email_and_password_fields_layout, inviteCodeFragment);
        addFragmentToView(R.id.email_and_password_fields_layout, new DividerFragment());

        signUpButton = FormRowImageButtonFragment.newInstance(R.drawable.button_dranelio_signup_pressed, R.drawable.button_dranelio_signup);
        addFragmentToView(R.id.email_and_password_fields_layout, signUpButton);

        addFragmentToView(R.id.email_and_password_fields_layout, AgreeToTermsFragment.newInstance());
    }

    /**
     * Only the typed row decides the path. If its encoded text is non-empty, the lookup runs;
     * otherwise signUp runs with a null code. The stored keyInviteCode reaches this decision only
     * through the prefill in onStart. The spinner shown here is hidden by whichever failure or
     * success callback ends the attempt.
     */
    private void signUpButtonClicked() {
        if (validateFields()) {
            getFragmentListActivity().showSpinner();
            String inviteCode = encode(inviteCodeFragment.getInput());
            if (inviteCode != null && inviteCode.length() > 0) {
                getPromoCodeDetails(inviteCode);
            } else {
                signUp();
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the add go through even after state has been saved, and
     * executePendingTransactions applies it immediately. Without that, the row's views would not
     * yet exist for later calls such as getImageButton in onStart.
     */
    private void addFragmentToView(int viewId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().add(viewId, fragment).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    // Drops characters that are not safe to send in a URL.
    private static String encode(String str) {
        // Copies the input one character at a time and drops each unsafe one, so "ab c/1" becomes
        // "abc1". str must not be null, since toCharArray is called on it.
        StringBuilder retStr = new StringBuilder();
        for (int i = 0; i < str.toCharArray().length; i++) {
            if (isUnsafe(str.toCharArray()[i]))
            {
                retStr.append("");
            }
            else
            {
                retStr.append(str.toCharArray()[i]);
            }

        }
        return retStr.toString();
    }
    /**
     * Flags characters with a code above 128 and any character in the listed set of URL delimiters
     * and reserved signs. Letters, digits and other ASCII punctuation such as - _ . pass through.
     */
    private static  boolean isUnsafe(char ch) {

        if (ch > 128 || ch < 0)
        {
            return true;
        }
        return " %$&+,/:;=?@<>#%".indexOf(ch) >= 0;
    }
}
