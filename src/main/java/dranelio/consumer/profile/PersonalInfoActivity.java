/*
 * Form screen for editing a user's name and phone numbers. drawActivity reads the user from the
 * parcel that the launching intent holds under KEY_CONSUMER_INFO and builds the presenter. It then
 * fills the scrollable list with a blank sub-header, two name rows and two phone rows prefilled
 * from that user. The save item validates the rows, shows a spinner and submits their inputs to
 * the presenter on a background thread. The presenter answers through renderSubmitSuccess or
 * renderSubmitError, both of which hide the spinner on the UI thread.
 */
package dranelio.consumer.profile;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ConsumerUserParcel;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.consumer.profile.AddPersonalInfoPresenter;
import dranelio.services.consumer.profile.AddPersonalInfoService;
import dranelio.services.consumer.profile.AddPersonalInfoView;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.ui.FormRowFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.PhoneFormRowFragment;
import dranelio.ui.SubHeaderFragment;

public class PersonalInfoActivity extends ConFragmentListActivity implements AddPersonalInfoView
{
    private AddPersonalInfoPresenter presenter;
    private FormRowFragment firstNameFormRowFragment;
    private FormRowFragment lastNameFormRowFragment;
    private PhoneFormRowFragment mobileNumberFormRowFragment;
    private PhoneFormRowFragment homeNumberFormRowFragment;

    /**
     * Intent extra key for the ConsumerUserParcel; ProfileActivity puts the user under this key
     * when it starts any of its detail screens.
     */
    public static final String KEY_CONSUMER_INFO = "keyConsumerInfo";

    @Override
    protected void drawActivity()
    {
        removeAllViewsFromActivity();
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, getResources().getString(R.string.personal_info)), "FragmentListActivityHeaderTag");

        Intent intent = getIntent();
        // Requires the extra; without it consumerUserParcel is null and the next line throws a
        // NullPointerException.
        ConsumerUserParcel consumerUserParcel = intent.getParcelableExtra(KEY_CONSUMER_INFO);
        ConsumerUser consumerUser = consumerUserParcel.getConsumerUser();

        setupPresenter();
        removeAllViewsFromScrollableList();

        addFragmentToScrollableList(SubHeaderFragment.newInstance(""));

        firstNameFormRowFragment = FormRowFragment.newInstance(getResources().getString(R.string.first_name), consumerUser.getFirstName(),
                1);
        addFragmentToScrollableList(firstNameFormRowFragment);

        lastNameFormRowFragment = FormRowFragment.newInstance(getResources().getString(R.string.last_name), consumerUser.getLastName(), 1);
        addFragmentToScrollableList(lastNameFormRowFragment);

        mobileNumberFormRowFragment = PhoneFormRowFragment.newInstance(consumerUser.getMobileNumber(), getString(R.string.mobile_number));
        addFragmentToScrollableList(mobileNumberFormRowFragment);

        homeNumberFormRowFragment = PhoneFormRowFragment.newInstance(consumerUser.getHomeNumber(), getString(R.string.home_number));
        addFragmentToScrollableList(homeNumberFormRowFragment);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem
                                                 item)
    {
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            onBackPressed();
            return true;
        } else if(id == R.id.save)
        {
            // Validation runs on the UI thread before the spinner shows; only the field reads and
            // the submit move to the background.
            if(validateFields())
            {
                showSpinner();
                BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground()
                {
                    @Override
                    public void execute()
                    {
                        // Inputs are read inside the background task, so they hold whatever the
                        // fields contain when the task runs.
                        String firstName = firstNameFormRowFragment.getInput();
                        String lastName = lastNameFormRowFragment.getInput();
                        String mobileNumber = mobileNumberFormRowFragment.getInput();
                        String homeNumber = homeNumberFormRowFragment.getInput();
                        presenter.submitPersonalInfo(firstName, lastName, mobileNumber, homeNumber);
                    }
                });
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.header_save_action_menu, menu);
        return true;
    }

    @Override
    public void renderSubmitError(final String errorMessage)
    {
        runOnUiThreadIfActivityIsAlive(new Runnable()
        {
            @Override
            public void run()
            {
                hideSpinner();
                FailureAlert.show(
                        PersonalInfoActivity.this,
                        "Error",
                        errorMessage);
            }
        });
    }

    @Override
    public void renderSubmitSuccess()
    {
        // Reads the row inputs again for the analytics event, on the thread that calls this
        // method, before the UI work is posted.
        ServiceFactory.getAnalyticsReportingService(this)
                .savesPersonalInfo(
                        firstNameFormRowFragment.getInput(),
                        lastNameFormRowFragment.getInput(),
                        mobileNumberFormRowFragment.getInput(),
                        homeNumberFormRowFragment.getInput());

        runOnUiThreadIfActivityIsAlive(new Runnable()
        {
            @Override
            public void run()
            {
                hideSpinner();
                // Leaves the screen only after a successful save; the error path keeps the form
                // open.
                onBackPressed();
            }
        });
    }

    /**
     * All four checks run before their results are combined, so none is skipped when an earlier
     * one fails.
     */
    private boolean validateFields()
    {
        boolean validFirstName = firstNameFormRowFragment.validateForLength("First Name", 1);
        boolean validLastName = lastNameFormRowFragment.validateForLength("Last Name", 1);
        boolean isValidMobilePhoneNumber = mobileNumberFormRowFragment.validatePhoneNumber();
        // The home number is optional: empty input passes, and any non-empty input must be a valid
        // phone number. The mobile number is always checked.
        boolean isValidHomePhoneNumber = homeNumberFormRowFragment.getInput().isEmpty()? true : homeNumberFormRowFragment.validatePhoneNumber();

        return
                validFirstName &&
                validLastName &&
                isValidMobilePhoneNumber &&
                isValidHomePhoneNumber;
    }

    /**
     * Builds the presenter once; drawActivity calls this on every redraw, and an existing
     * presenter is kept.
     */
    private void setupPresenter()
    {
        if(presenter == null)
        {
            ConsumerUserService consumerUserService = ServiceFactory.getConsumerUserService(this);
            AddPersonalInfoService personalInfoService = new AddPersonalInfoService(consumerUserService);
            presenter = new AddPersonalInfoPresenter(personalInfoService, this);
        }
    }
}
