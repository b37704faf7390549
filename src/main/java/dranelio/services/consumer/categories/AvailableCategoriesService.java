/*
 * Picks, on each call, which category source to use: the saved service address for signed-in users
 * whose address is complete, otherwise the device location. The delegate is built fresh every
 * time, so nothing is cached between calls.
 */
package dranelio.services.consumer.categories;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.response.objects.Categories;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.RestClientWrapper;

public class AvailableCategoriesService implements AvailableCategoriesModel {
    private RestClientWrapper restClientWrapper;
    private ConsumerUserService consumerUserService;
    private int serviceAddressId;

    public AvailableCategoriesService(RestClientWrapper restClientWrapper, ConsumerUserService consumerUserService, int serviceAddressId) {
        this.restClientWrapper = restClientWrapper;
        this.consumerUserService = consumerUserService;
        this.serviceAddressId = serviceAddressId;
    }

    @Override
    public Categories getCategories(String url, LatLngHC latLngHC) {
        AvailableCategoriesModel availableCategoriesService = null;

        // Decision table: signed in with a complete address uses the address-based source; signed
        // in with an incomplete address uses the location-based source; signed out also uses the
        // location-based source.
        if( consumerUserService.isUserLoggedIn() ) {
            ConsumerUser consumerUser = consumerUserService.getConsumerUser();
            if( consumerUser.isServiceAddressComplete() ) {
                availableCategoriesService = new AvailableCategoriesBasedOnServiceAddressService(restClientWrapper, consumerUserService, serviceAddressId);
            } else {
                availableCategoriesService = new AvailableCategoriesBasedOnLatLngService(restClientWrapper);
            }
        } else {
            // Logged-out users are located by position, matching requiresLocation()
            availableCategoriesService = new AvailableCategoriesBasedOnLatLngService(restClientWrapper);
        }

        return availableCategoriesService.getCategories(url, latLngHC);
    }

    /**
     * This must stay in step with the choice in getCategories. It returns true exactly when the
     * location-based delegate will be used, so the presenter supplies a non-null location whenever
     * that delegate reads one.
     */
    @Override
    public boolean requiresLocation() {
        if( consumerUserService.isUserLoggedIn() ) {
            return !consumerUserService.getConsumerUser().isServiceAddressComplete();
        }
        return true;
    }
}
