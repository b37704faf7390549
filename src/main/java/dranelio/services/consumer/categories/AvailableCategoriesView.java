/*
 * Shows categories or an error, and learns whether the user is in the service area.
 */
package dranelio.services.consumer.categories;

import dranelio.services.common.response.objects.Categories;

public interface AvailableCategoriesView {
    void renderCategories(Categories categories);

    void renderError(String message);

    void inServiceArea();

    void outOfServiceArea();
}
