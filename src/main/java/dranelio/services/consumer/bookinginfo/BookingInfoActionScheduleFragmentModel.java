/*
 * Sends a scheduled job request for a job, pro and address, returning the response array.
 */
package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.ProJobRequestResponseArray;

public interface BookingInfoActionScheduleFragmentModel {
    ProJobRequestResponseArray submitScheduleJobRequest(int jobInfoId, int pro, int addressId);
}
