/*
 * Sends an immediate job request for a job, pro and address.
 */
package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.ProJobRequestResponseArray;

public interface BookingInfoActionNowFragmentModel {
    ProJobRequestResponseArray submitNowJobRequest(int jobInfoId, int pro, int addressId);
}
