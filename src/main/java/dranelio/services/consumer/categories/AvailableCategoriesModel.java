/*
 * Categories model: says whether a location is needed, then fetches categories from a URL near a
 * point.
 */
package dranelio.services.consumer.categories;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.response.objects.Categories;

public interface AvailableCategoriesModel {
    boolean requiresLocation();

    Categories getCategories(String url, LatLngHC latLngHC);
}
