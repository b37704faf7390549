/*
 * Shows a form for creating or editing one service address, with save in the toolbar menu and, for
 * an existing address, a delete row. drawActivity reads the address from the intent parcel and
 * builds the save presenter and the form rows. Saving validates the form, copies the inputs into
 * that same ServiceAddress, and submits it off the UI thread; the presenter then calls
 * renderSubmitSuccess or renderSubmitError. Delete posts the id, and on success refreshes the
 * consumer user, moves the stored "selectedAddressId" off the deleted address if it pointed there,
 * and finishes. The serviceAddress field is shared by all these paths, so drawActivity must run
 * first.
 */
package dranelio.consumer.profile;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ServiceAddressParcel;
import dranelio.common.service.PostFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.ResponseObject;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;
import dranelio.services.common.util.ZipCodeValidator;
import dranelio.services.consumer.profile.AddServiceAddressPresenter;
import dranelio.services.consumer.profile.AddServiceAddressService;
import dranelio.services.consumer.profile.AddServiceAddressView;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.FormRowFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TextRowFragment;

import java.util.HashMap;
import java.util.Map;

public class ServiceAddressEditActivity extends ConFragmentListActivity implements AddServiceAddressView
{
    /**
     * Intent extra key whose value must be a ServiceAddressParcel. Callers always have to supply
     * it, because drawActivity dereferences the parcel without a null check.
     */
    public static final String KEY_SERVICE_ADDRESS = "keyServiceAddress";

    /**
     * The form rows are kept in fields so that the save handler and validateFields can read and
     * mark their input later.
     */
    private FormRowFragment streetFormRowFragment;
    private FormRowFragment unitNumberFragment;
    private FormRowFragment cityFragment;
    private FormRowFragment stateFragment;
    private FormRowFragment zipFormRowFragment;

    private AddServiceAddressPresenter presenter;
    private PostPresenter<ResponseObject> deletePresenter;

    /**
     * The address being edited. A null from the parcel is replaced with a new ServiceAddress, so
     * after drawActivity it is never null.
     */
    private ServiceAddress serviceAddress;

    @Override
    protected void drawActivity()
    {
        removeAllViewsFromActivity();
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false,
                getResources().getString(R.string.edit)), "FragmentListActivityHeaderTag");

        ServiceAddressParcel parcel = getIntent().getParcelableExtra(KEY_SERVICE_ADDRESS);
        serviceAddress = parcel.getServiceAddress();
        if (serviceAddress == null) {
            serviceAddress = new ServiceAddress();
        }

        // The presenter must exist before the save menu item can be pressed, which is why it is
        // built before the form is drawn.
        setupPresenter();

        removeAllViewsFromScrollableList();
        addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.property_address_for_service)));

        streetFormRowFragment = FormRowFragment.newInstance(getResources().getString(R.string.street),
                serviceAddress.getStreet(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        addFragmentToScrollableList(streetFormRowFragment);

        unitNumberFragment = FormRowFragment.newInstance(getResources().getString(R.string.unit),
                serviceAddress.getStreetLineTwo(), InputType.TYPE_CLASS_TEXT);
        addFragmentToScrollableList(unitNumberFragment);

        cityFragment = FormRowFragment.newInstance(getResources().getString(R.string.city), serviceAddress.getCity(),
                InputType.TYPE_CLASS_TEXT);
        addFragmentToScrollableList(cityFragment);

        stateFragment = FormRowFragment.newInstance(getResources().getString(R.string.state), serviceAddress.getState(),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        addFragmentToScrollableList(stateFragment);
        // State is limited to two characters, as in a two-letter state or province abbreviation.
        stateFragment.setMaxLength(2);
        zipFormRowFragment = FormRowFragment.newInstance(getResources().getString(R.string.zip),
                serviceAddress.getZip(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        addFragmentToScrollableList(zipFormRowFragment);

        zipFormRowFragment.setTextChangeListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after)
            {
                // beforeTextChanged receives the text as it was before the edit, so the limit
                // follows the old first character. Typing "9" into an empty field sets no limit
                // yet; on the next keystroke the old text "9" sets the limit to 5.
                if (charSequence.length() > 0)
                {
                    char c = charSequence.charAt(0);

                    // digits mean a US zip code, anything else a Canadian postal code
                    if (Character.isDigit(c))
                    {
                        zipFormRowFragment.setMaxLength(5);
                    }
                    else
                    {
                        // Seven characters fit a six-character postal code plus its space, as in
                        // "K1A 0B1".
                        zipFormRowFragment.setMaxLength(7);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // don't show delete unless this is an already existing service address
        if (serviceAddress.getId() > 0)
        {
            setupDeletePresenter();
            addFragmentToScrollableList(SubHeaderFragment.newInstance(""));
            TextRowFragment deleteTextRowFragment = TextRowFragment.newInstance(getString(R.string.delete_camel_case),
                    R.drawable.mini_icon_not_available2x, true);
            addFragmentToScrollableList(deleteTextRowFragment);
            deleteTextRowFragment.getView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The spinner stays up until postObjectSuccess or postObjectFailure hides it.
                    showSpinner();
                    Map<String, Object> serviceAddressID = new HashMap<String, Object>();
                    // The delete request body is a map holding just the address id under the key
                    // "id".
                    serviceAddressID.put("id", serviceAddress.getId());
                    deletePresenter.postObject(serviceAddressID);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (itemId == R.id.save) {
            // When validation fails, nothing is sent and the invalid rows carry their errors; the
            // item is still reported as handled.
            if (validateFields()) {
                showSpinner();
                // The inputs are written into the same object the form was built from, and
                // renderSubmitSuccess later reads street and zip from it for analytics.
                serviceAddress.setStreet(streetFormRowFragment.getInput());
                serviceAddress.setStreetLineTwo(unitNumberFragment.getInput());
                serviceAddress.setCity(cityFragment.getInput());
                serviceAddress.setState(stateFragment.getInput());
                serviceAddress.setZip(zipFormRowFragment.getInput());
                // Submission runs off the UI thread, and its outcome comes back through
                // renderSubmitSuccess or renderSubmitError.
                BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                    @Override
                    public void execute() {
                        presenter.submitPersonalInfo(serviceAddress);
                    }
                });
            }
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the R.id.save item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.header_save_action_menu, menu);
        return true;
    }

    private void setupPresenter() {
        if (presenter == null) {
            RemoteRestClient restClient = new RemoteRestClient();
            RestClientWrapper clientWrapper = new RestClientWrapper(restClient,
                    ServiceFactory.getKeyValueStore(this));
            AddServiceAddressService service = new AddServiceAddressService(clientWrapper, ServiceFactory.getConsumerUserService(this));
            presenter = new AddServiceAddressPresenter(service, this);
        }
    }

    private void setupDeletePresenter()
    {
        if (deletePresenter == null)
        {
            // The callbacks below receive the result of posting to the delete endpoint, and the
            // response is parsed as a plain ResponseObject.
            deletePresenter = PostFactory.createPresenterWithUIWrapper(this,
                    new PostView<ResponseObject>()
                    {
                        @Override
                        public void postObjectSuccess(final ResponseObject serviceAddressResponse)
                        {
                            // The user is refreshed from the server before its address list is
                            // read, so the replacement selection is chosen from the refreshed
                            // list.
                            BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                                @Override
                                public void execute() {
                                    ConsumerUserService consumerUserService = ServiceFactory.getConsumerUserService(ServiceAddressEditActivity.this);
                                    consumerUserService.fetchConsumerUserFromServer();

                                    int currentAddressId = ServiceFactory.getKeyValueStore(ServiceAddressEditActivity.this.getApplicationContext()).getInt("selectedAddressId");
                                    // This runs only when the deleted address was the selected
                                    // one. For example, if id 12 is deleted while selected and the
                                    // remaining addresses are [7, 9], the stored selection becomes
                                    // 7; with none left, it becomes -1.
                                    if (currentAddressId == serviceAddress.getId()) {
                                        ServiceAddress[] serviceAddresses;
                                        if ((serviceAddresses = consumerUserService.getConsumerUser().getServiceAddresses()) == null || serviceAddresses.length < 1) {
                                            ServiceFactory.getKeyValueStore(ServiceAddressEditActivity.this).putInt("selectedAddressId", -1);
                                        } else {
                                            ServiceFactory.getKeyValueStore(ServiceAddressEditActivity.this).putInt("selectedAddressId", serviceAddresses[0].getId());
                                        }
                                    }

                                    // The screen closes only after the stored selection has been
                                    // updated.
                                    hideSpinner();
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void postObjectFailure(String errorMessage)
                        {
                            // On failure the screen stays open, so the user can retry the delete
                            // after the alert.
                            hideSpinner();
                            FailureAlert.show(ServiceAddressEditActivity.this, errorMessage);
                        }
                    }, "/api/users/service_address/del", ResponseObject.class);
        }
    }

    /**
     * Both checks always run, so street and zip can be flagged in one pass. The street row's check
     * is left to its fragment, while the zip error is set here.
     */
    private boolean validateFields() {
        boolean valid = true;
        boolean validAddress = streetFormRowFragment.validateForLength("Street", 1);
        if (!validAddress) {
            valid = false;
        }
        if (!ZipCodeValidator.validate(zipFormRowFragment.getInput())) {
            zipFormRowFragment.setError("Zip Code/Postal Code");
            valid = false;
        }
        return valid;
    }

    @Override
    public void renderSubmitSuccess() {
        //Report to analytics
        ServiceFactory.getAnalyticsReportingService(ServiceAddressEditActivity.this).savesServiceAddress(
                serviceAddress.getStreet(), serviceAddress.getZip());

        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
                // setResult is called before onBackPressed so that the caller receives RESULT_OK
                // as this activity closes.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
    }

    @Override
    public void renderSubmitError(final String errorMessage) {
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                // On error the form stays open with its input intact, so the user can correct it
                // and save again.
                hideSpinner();
                FailureAlert.show(ServiceAddressEditActivity.this, "Error", errorMessage);
            }
        });
    }
}
