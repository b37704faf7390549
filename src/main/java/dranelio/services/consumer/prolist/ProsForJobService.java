/*
 * Chooses, on every request, which model fetches the pros from the user's current state. A
 * logged-in user with a complete service address uses the address-based model, a logged-in user
 * without one uses coordinates, and a logged-out user uses the logged-out coordinate model.
 * requiresLocation repeats the same choice so that the presenter knows whether to supply a
 * location.
 */
package dranelio.services.consumer.prolist;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.response.objects.ProsForJob;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.RestClientWrapper;

public class ProsForJobService implements ProsForJobModel {

    private RestClientWrapper restClientWrapper;
    private ConsumerUserService consumerUserService;
    private final int serviceAddressId;

    public ProsForJobService(RestClientWrapper restClientWrapper, ConsumerUserService consumerUserService, int serviceAddressId) {
        this.restClientWrapper = restClientWrapper;
        this.consumerUserService = consumerUserService;
        this.serviceAddressId = serviceAddressId;
    }

    @Override
    public ProsForJob getPros(int jobId, String prosForJobUrl, LatLngHC latLngHC) {
        // A fresh model is built on each call, so a login or an address change between calls is
        // picked up.
        ProsForJobModel model;

        if (consumerUserService.isUserLoggedIn()) {
            if (consumerUserService.getConsumerUser().isServiceAddressComplete()) {
                 model = new ProsForJobBasedOnServiceAddressService(restClientWrapper, consumerUserService, serviceAddressId);
            } else {
                model = new ProsForJobBasedOnLatLngService(restClientWrapper);
            }
        } else {
            model = new ProsForJobBasedOnLatLngUserLoggedOutService(restClientWrapper);
        }

        // The location passed in is forwarded unchanged; it is null when requiresLocation returned
        // false.
        return model.getPros(jobId, prosForJobUrl, latLngHC);
    }

    @Override
    public boolean requiresLocation() {
        if (consumerUserService.isUserLoggedIn()) {
            // The result must match the branches in getPros: true only where a coordinate model is
            // chosen, or that model would receive a null location and fail.
            return  !consumerUserService.getConsumerUser().isServiceAddressComplete();
        } else {
            return true;
        }
    }
}
