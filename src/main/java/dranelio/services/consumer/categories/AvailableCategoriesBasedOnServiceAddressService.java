/*
 * Fetches the categories available at one saved service address, identified by an id fixed when
 * the object is built. It reports that no device location is needed.
 */
package dranelio.services.consumer.categories;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.Categories;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class AvailableCategoriesBasedOnServiceAddressService implements AvailableCategoriesModel {
    private RestClientWrapper restClientWrapper;
    private ConsumerUserService consumerUserService;
    private int serviceAddressId;

    public AvailableCategoriesBasedOnServiceAddressService(RestClientWrapper restClientWrapper, ConsumerUserService consumerUserService, int serviceAddressId) {
        this.restClientWrapper = restClientWrapper;
        this.consumerUserService = consumerUserService;
        this.serviceAddressId = serviceAddressId;
    }

    @Override
    public Categories getCategories(String url, LatLngHC latLngHC) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("service_address_id", serviceAddressId);

        // A null url uses the route built from the address id; otherwise the url is prefixed with
        // "/api". Either way, service_address_id is also sent as a query parameter.
        String uri = url == null ? Routes.CONSUMER_AVAILABLE_CATEGORIES_LOGGED_IN(serviceAddressId) : "/api" + url;
        return restClientWrapper.getObject(uri, params, Categories.class);
    }

    @Override
    public boolean requiresLocation() {
        // Because this returns false, the presenter passes a null location, which this class never
        // reads.
        return false;
    }
}
