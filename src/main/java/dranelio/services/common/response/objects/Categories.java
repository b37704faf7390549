package dranelio.services.common.response.objects;

import dranelio.services.consumer.response.objects.categories.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories offered at a location or service address, and whether it is in the service area.
 */
public class Categories extends AbstractResponseObject {
    private List<Category> availableCategories = new ArrayList<Category>();
    private List<Category> unavailableCategories = new ArrayList<Category>();
    private String prosForJobUrl;
    private boolean inServiceArea;
    private AdvertisingBanner advertisingBanner;

    public List<Category> getAvailableCategories() {
        return availableCategories;
    }

    public List<Category> getUnavailableCategories() {
        return unavailableCategories;
    }

    public String getProsForJobUrl() {
        return prosForJobUrl;
    }

    public boolean isInServiceArea() {
        return inServiceArea;
    }

    /**
     * May be null.
     */
    public AdvertisingBanner getAdvertisingBanner() {
        return advertisingBanner;
    }

    /**
     * A banner image with an optional end cap row (null when there is none).
     */
    public static class AdvertisingBanner {
        private String imageUrl;
        private EndCap endCap;

        public String getImageUrl() {
            return imageUrl;
        }

        public EndCap getEndCap() {
            return endCap;
        }
    }
}
