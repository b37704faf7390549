/*
 * Base for category-list screens. It first asks for location permission. In the background it
 * makes "selectedAddressId" agree with the user's addresses, builds an
 * AvailableCategoriesPresenter and asks it to fetch categories. The activity passes itself in as
 * the AvailableCategoriesView: renderCategories builds the rows and renderError shows an alert,
 * both on the UI thread. The address row opens ServiceAddressSelectionActivity with request code
 * 1. On RESULT_OK the presenter is rebuilt with the new id and the categories are fetched again.
 * Subclasses supply drawActivity and the layout, and can extend renderCategories.
 */
package dranelio.consumer.categories;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.location.LocationProviderAndroid;
import dranelio.common.notification.GcmRegistrationHelper;
import dranelio.consumer.R;
import dranelio.consumer.bookinginfo.ServiceAddressSelectionActivity;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.feedback.FeedbackFragment;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.Categories;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.categories.AvailableCategoriesPresenter;
import dranelio.services.consumer.categories.AvailableCategoriesService;
import dranelio.services.consumer.categories.AvailableCategoriesView;
import dranelio.services.consumer.response.objects.categories.Category;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.DividerFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TextRowFragment;

import java.util.List;

public abstract class AbstractCategoriesActivity extends ConFragmentListActivity implements AvailableCategoriesView {
    /**
     * Request codes for the two permission requests in onCreate, kept distinct so the requests can
     * be told apart.
     */
    private final static int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private final static int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 2;
    /**
     * Passed to GcmRegistrationHelper as the sender id when a logged-in user is registered.
     */
    private static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Built lazily by setupPresenter or setupPresenterForLatLong, which do nothing when it is
     * already set. updatePresenter replaces it unconditionally.
     */
    protected AvailableCategoriesPresenter presenter;
    /**
     * Assigned only by addServiceAddressSection, and only when the user has addresses.
     * onActivityResult later updates its text.
     */
    private TextRowFragment serviceAddressRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fine location is checked first. Coarse location is requested only when fine is already
        // granted, so each onCreate makes at most one request.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

        } else if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);

        }
    }

    /**
     * The spinner shown here is hidden by renderCategories or renderError once the presenter
     * answers.
     */
    protected void fetchCategoriesFromServer() {
        showSpinner();
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                // Runs on a background thread, so the user, store and presenter set-up stay off
                // the UI thread.
                final ServiceAddress[] serviceAddresses = ServiceFactory.getConsumerUserService(getApplicationContext())
                        .getConsumerUser().getServiceAddresses();
                KeyValueStore store = ServiceFactory.getKeyValueStore(getApplicationContext());
                // The id is read before validateServiceAddressId may rewrite it, so the -1 test
                // below sees the old stored value. Example: stored -1 with addresses [7, 9]:
                // validation writes 7, and the test also writes 7.
                final int selectedAddressId = store.getInt("selectedAddressId");
                validateServiceAddressId(selectedAddressId, serviceAddresses);
                if (selectedAddressId == -1 && serviceAddresses != null && serviceAddresses.length > 0) {
                    ServiceFactory.getKeyValueStore(AbstractCategoriesActivity.this).putInt("selectedAddressId", serviceAddresses[0].getId());
                }
                // With no addresses the presenter is built with address id -1. Otherwise
                // setupPresenter reads the now-validated id from the store. Both keep an existing
                // presenter, so a second call reuses the first one.
                if (serviceAddresses == null || serviceAddresses.length <= 0) {
                    setupPresenterForLatLong();
                    AbstractCategoriesActivity.this.presenter.fetchCategories(null);
                } else {
                    setupPresenter();
                    AbstractCategoriesActivity.this.presenter.fetchCategories(null);
                }
            }
        });

    }

    /**
     * Keeps the stored id if any address has it. Otherwise it stores the first address's id, or -1
     * when there are none. Example: ids [3, 5] with stored 8 becomes 3; ids [3, 5] with stored 5
     * is left as is; null becomes -1.
     */
    private void validateServiceAddressId(int selectedAddressId, ServiceAddress[] serviceAddresses) {
        if (serviceAddresses != null && serviceAddresses.length > 0) {
            for (ServiceAddress serviceAddress : serviceAddresses) {
                if (serviceAddress.getId() == selectedAddressId) {
                    return;
                }
            }
            ServiceFactory.getKeyValueStore(this).putInt("selectedAddressId", serviceAddresses[0].getId());
        } else {
            ServiceFactory.getKeyValueStore(this).putInt("selectedAddressId", -1);
        }
    }

    public void setPresenter(AvailableCategoriesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void renderCategories(final Categories categories) {
        // The list is built inside runOnUiThreadIfActivityIsAlive, so this method can be called
        // from the background fetch.
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                KeyValueStore store = ServiceFactory.getKeyValueStore(AbstractCategoriesActivity.this);

                // The address section goes first, so the list order is address, available
                // categories, unavailable categories, then feedback.
                AbstractCategoriesActivity.this.addServiceAddressSection();

                List<Category> availableCategories = categories.getAvailableCategories();
                if (availableCategories.size() > 0) {
                    SubHeaderFragment availableCategoriesSubHeaderFragment = SubHeaderFragment.newInstance(
                            getResources().getString(R.string.available_categories)
                    );
                    addFragmentToScrollableList(availableCategoriesSubHeaderFragment);

                    for (int x = 0; x < availableCategories.size(); x++) {
                        Category availableCategory = availableCategories.get(x);
                        // x + 1 gives a 1-based placement position for analytics: the first row is
                        // 1.
                        renderCategory(store, availableCategory, categories.getProsForJobUrl(), x + 1, true);
                        // Dividers go only between rows. Three categories get two dividers and
                        // nothing after the last one.
                        if (x < availableCategories.size() - 1) {
                            addFragmentToScrollableList(new DividerFragment());
                        }
                    }
                }

                List<Category> unavailableCategories = categories.getUnavailableCategories();
                if (unavailableCategories.size() > 0) {
                    SubHeaderFragment unAvailableCategoriesSubHeaderFragment = SubHeaderFragment.newInstance(
                            getResources().getString(R.string.unavailable_categories)
                    );
                    addFragmentToScrollableList(unAvailableCategoriesSubHeaderFragment);


                    for (int x = 0; x < unavailableCategories.size(); x++) {
                        Category unavailableCategory = unavailableCategories.get(x);
                        // Unavailable categories are rendered with enabled false, which leaves
                        // them without a click action.
                        renderCategory(store, unavailableCategory, categories.getProsForJobUrl(), x + 1, false);
                        if (x < unavailableCategories.size() - 1) {
                            addFragmentToScrollableList(new DividerFragment());
                        }
                    }
                }

                addFeedback();

                // Registration is attempted after every render, but only for logged-in users.
                setupGCMRegistration();

                // The spinner is hidden only after all fragments are added.
                hideSpinner();
            }
        });
    }

    @Override
    public void renderError(final String errorMessage) {
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                AbstractCategoriesActivity.this.hideSpinner();
                FailureAlert.show(
                        AbstractCategoriesActivity.this,
                        "Error",
                        errorMessage);
            }
        });
    }

    private void goToServiceAddressSelection() {
        // Request code 1 is the case onActivityResult handles by updating the address row and
        // fetching again.
        startActivityForResult(new Intent(this, ServiceAddressSelectionActivity.class), 1);
    }

    /**
     * Adds nothing when the user has no addresses, which leaves serviceAddressRow unset.
     */
    protected void addServiceAddressSection() {
        final ServiceAddress[] serviceAddresses = ServiceFactory.getConsumerUserService(getApplicationContext())
                .getConsumerUser().getServiceAddresses();
        if (serviceAddresses != null && serviceAddresses.length > 0) {
            SubHeaderFragment serviceAddressSubHeaderFragment = SubHeaderFragment.newInstance(
                    getResources().getString(R.string.service_address)
            );
            addFragmentToScrollableList(serviceAddressSubHeaderFragment);

            serviceAddressRow = TextRowFragment.newInstance(
                    getServiceAddress(serviceAddresses),
                    R.drawable.mini_icon_location_pin2x,
                    true
            );
            addFragmentToScrollableList(serviceAddressRow);
            serviceAddressRow.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToServiceAddressSelection();
                }
            });
        }
    }

    /**
     * With a single address, that address's id is forced into the store and its description
     * returned. With several, the address whose id matches the stored id is returned. Example: ids
     * [4, 8] with stored 8 gives the description of 8; stored 5 gives "". The loop does not break,
     * so with duplicate ids the last match wins.
     */
    private String getServiceAddress(ServiceAddress[] serviceAddresses) {
        String addressDescription = "";
        KeyValueStore store = ServiceFactory.getKeyValueStore(getApplicationContext());
        final int selectedAddressId = store.getInt("selectedAddressId");

        if (serviceAddresses.length == 1) {
            if (serviceAddresses[0].getId() != selectedAddressId) {
                ServiceFactory.getKeyValueStore(AbstractCategoriesActivity.this).putInt("selectedAddressId", serviceAddresses[0].getId());
            }
            addressDescription = serviceAddresses[0].addressDescription();
        } else {
            for (ServiceAddress serviceAddress : serviceAddresses) {
                if (serviceAddress.getId() == selectedAddressId) {
                    addressDescription = serviceAddress.addressDescription();
                }
            }
        }

        return addressDescription;
    }

    /**
     * Builds a drawable name from the asset id and whether pros are available. Example: "Plumbing"
     * with 3 pros becomes "icon_plumbing_on", and with 0 pros "icon_plumbing_off".
     * Resources.getIdentifier returns 0 when no such drawable exists.
     */
    public int getDrawableId(String assetId, int availablePros) {
        String enabled = availablePros > 0 ? "on" : "off";
        return getResources().getIdentifier("icon_" + (assetId.toLowerCase() + "_" + enabled), "drawable", getPackageName());
    }

    /**
     * Reads the stored address id only when a new presenter is needed; an existing presenter is
     * kept as is.
     */
    protected void setupPresenter() {
        if (presenter == null) {
            KeyValueStore store = ServiceFactory.getKeyValueStore(getApplicationContext());
            final int selectedAddressId = store.getInt("selectedAddressId");
            RestClientWrapper restClientWrapper = new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(this));
            AvailableCategoriesService availableCategoryService = new AvailableCategoriesService(restClientWrapper, ServiceFactory.getConsumerUserService(this), selectedAddressId);
            presenter = new AvailableCategoriesPresenter(availableCategoryService, this, LocationProviderAndroid.getInstance(ServiceFactory.getKeyValueStore(this), getApplicationContext()));
        }
    }

    protected void setupPresenterForLatLong() {
        if (presenter == null) {
            RestClientWrapper restClientWrapper = new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(this));
            // -1 is passed as the address id because this path is taken only when the user has no
            // service addresses.
            AvailableCategoriesService availableCategoryService = new AvailableCategoriesService(restClientWrapper, ServiceFactory.getConsumerUserService(this), -1);
            presenter = new AvailableCategoriesPresenter(availableCategoryService, this, LocationProviderAndroid.getInstance(ServiceFactory.getKeyValueStore(this), getApplicationContext()));
        }
    }

    /**
     * Unlike the two set-up methods, this always builds a fresh presenter, so a newly selected
     * address id takes effect.
     */
    protected void updatePresenter() {
        KeyValueStore store = ServiceFactory.getKeyValueStore(getApplicationContext());
        final int selectedAddressId = store.getInt("selectedAddressId");
        RestClientWrapper restClientWrapper = new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(this));
        AvailableCategoriesService availableCategoryService = new AvailableCategoriesService(restClientWrapper, ServiceFactory.getConsumerUserService(this), selectedAddressId);
        presenter = new AvailableCategoriesPresenter(availableCategoryService, this, LocationProviderAndroid.getInstance(ServiceFactory.getKeyValueStore(this), getApplicationContext()));
    }

    private void renderCategory(final KeyValueStore store, final Category category, final String prosForJobUrl, final int placementPosition, boolean enabled) {
        // The last argument is !enabled, so it is true for unavailable categories.
        TextRowFragment fragment = TextRowFragment.newInstance(
                category.getName(),
                getDrawableId(category.getAssetId(), category.getAvailablePros()),
                R.dimen.text_row_icon_height_categories,
                R.dimen.text_row_icon_width_categories,
                !enabled
        );
        addFragmentToScrollableList(fragment);

        if (enabled) {
            fragment.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AbstractCategoriesActivity.this, CategoryActivity.class);
                    ServiceFactory.getAnalyticsReportingService(AbstractCategoriesActivity.this).selectsCategory(category.getName(), category.getAssetId(), placementPosition);
                    // The category and the pros URL are written to the store before
                    // CategoryActivity starts; they are not passed as intent extras.
                    store.putObject("keyCategory", category);
                    store.put("availableProUrlKey", prosForJobUrl);
                    startActivity(intent);
                }
            });
        } else {
            // Disabled rows have their listener cleared, so tapping them does nothing.
            fragment.getView().setOnClickListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ServiceAddressSelectionActivity returns RESULT_OK on both selection and back, so request
        // 1 refetches either way.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    final ServiceAddress[] serviceAddresses = ServiceFactory.getConsumerUserService(getApplicationContext())
                            .getConsumerUser().getServiceAddresses();
                    // The row text is updated on the UI thread right away, before the background
                    // refetch.
                    serviceAddressRow.setTextMain(getServiceAddress(serviceAddresses));
                    showSpinner();
                    BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                        @Override
                        public void execute() {
                            // The presenter is rebuilt on the background thread so the fetch uses
                            // the newly stored address id.
                            updatePresenter();
                            AbstractCategoriesActivity.this.presenter.fetchCategories(null);
                        }
                    });
                    break;
                case 2:
                    // This case adds the address section first and then rebuilds the presenter and
                    // fetches, like case 1.
                    addServiceAddressSection();
                    showSpinner();
                    BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                        @Override
                        public void execute() {
                            updatePresenter();
                            AbstractCategoriesActivity.this.presenter.fetchCategories(null);
                        }
                    });
                    break;
            }
        }
    }

    private void addFeedback() {
        addFragmentToScrollableList(
                SubHeaderFragment.newInstance(
                        getResources().getString(R.string.your_feedback_matters)
                )
        );

        addFragmentToScrollableList(
                FeedbackFragment.newInstance(
                        getResources().getString(R.string.feedback_kind_category),
                        getResources().getString(R.string.what_should_we_add_next)
                )
        );

        // Three empty sub-headers close the list after the feedback fragment.
        addFragmentToScrollableList(
                SubHeaderFragment.newInstance("")
        );
        addFragmentToScrollableList(
                SubHeaderFragment.newInstance("")
        );
        addFragmentToScrollableList(
                SubHeaderFragment.newInstance("")
        );
    }

    @Override
    public int getViewLayout() {
        return R.layout.fixed_bottom_scrollable_center;
    }

    private void setupGCMRegistration(){
        // Uses the "apiKey" value from the store and passes "users" as the last argument to the
        // helper.
        if(ServiceFactory.getConsumerUserService(this).isUserLoggedIn()){
            GcmRegistrationHelper.setupRegistration(
                    this,
                    new RemoteRestClient(),
                    ServiceFactory.getKeyValueStore(this).get("apiKey"),
                    SENDER_ID,
                    "users");
        }
    }
}
