/*
 * Fetches the categories available at a latitude/longitude by sending the coordinates as query
 * parameters to the categories endpoint or to a caller-supplied path.
 */
package dranelio.services.consumer.categories;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.response.objects.Categories;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class AvailableCategoriesBasedOnLatLngService implements AvailableCategoriesModel {
    private RestClientWrapper restClientWrapper;

    public AvailableCategoriesBasedOnLatLngService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public Categories getCategories(String url, LatLngHC latLngHC) {
        // latLngHC must be non-null because both coordinates are read from it at once.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", latLngHC.getLatitude());
        params.put("longitude", latLngHC.getLongitude());

        // A null url uses the default route. Any other url is prefixed, so "/cats/home" becomes
        // "/api/cats/home".
        String uri = url == null ? "/api/categories" : "/api" + url;

        return restClientWrapper.getObject(uri, params, Categories.class);
    }

    /**
     * Returning true tells the presenter to get a location fix before it calls getCategories.
     */
    @Override
    public boolean requiresLocation() {
        return true;
    }
}
