/*
 * Loads categories for the view, deciding from the model whether a device location is needed
 * first. When it is needed and no fix is cached, the presenter registers itself with the location
 * provider and starts an update. The fetch then resumes in onLocationUpdate, using the url saved
 * by the last fetchCategories call. Results go to the view as an error message, or as the
 * categories plus an in-area or out-of-area signal.
 */
package dranelio.services.consumer.categories;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.android.LocationProvider;
import dranelio.services.common.android.LocationUpdateListenerHC;
import dranelio.services.common.response.objects.Categories;

public class AvailableCategoriesPresenter implements LocationUpdateListenerHC {
    private AvailableCategoriesModel model;
    private AvailableCategoriesView view;
    private LocationProvider locationProvider;
    /**
     * The url is kept so that onLocationUpdate, which receives no arguments, can repeat the
     * pending request.
     */
    private String url;

    public AvailableCategoriesPresenter(AvailableCategoriesModel model, AvailableCategoriesView homeView, LocationProvider locationProvider) {
        this.model = model;
        this.view = homeView;
        this.locationProvider = locationProvider;
    }

    public void fetchCategories(String url) {
        this.url = url;

        // The model is asked on every fetch, so a model whose answer depends on login state is
        // re-evaluated each time.
        if( model.requiresLocation() ) {
            fetchCategoriesWithLocation(url);
        } else {
            fetchCategories(url, null);
        }
    }

    private void fetchCategoriesWithLocation(String url) {
        LatLngHC latLngHC = locationProvider.getLatLngHC();
        // With no cached fix the fetch is deferred; nothing reaches the view until the location
        // callback fires.
        if (latLngHC == null) {
            triggerLocation();
        } else {
            fetchCategories(url, latLngHC);
        }
    }

    private void fetchCategories(String url, LatLngHC latLngHC) {
        Categories categories = model.getCategories(url, latLngHC);

        // Only a non-empty error list counts as failure, and then just its first message is shown.
        // Anything else takes the success path.
        if (categories.getErrors() != null && categories.getErrorsString().length > 0) {
            view.renderError(categories.getErrorsString()[0]);
        } else {
            handleFetchCategoriesSuccess(categories);
        }
    }

    private void handleFetchCategoriesSuccess(Categories categories) {
        view.renderCategories(categories);

        // A false isInServiceArea sends outOfServiceArea, but the categories have already been
        // rendered either way.
        if( categories!= null && categories.isInServiceArea()) {
            view.inServiceArea();
        } else {
            view.outOfServiceArea();
        }
    }

    @Override
    public void onLocationUpdate() {
        LatLngHC latLngHC = locationProvider.getLatLngHC();
        if( latLngHC == null ) {
            // A second missing fix ends the attempt with a message instead of triggering another
            // update.
            view.renderError("Unable to get location, please enable location or enter a service address");
        } else {
            fetchCategories(url, latLngHC);
        }
    }

    private void triggerLocation() {
        locationProvider.addLocationUpdateListener(this);
        locationProvider.triggerLocationUpdate();
    }
}
