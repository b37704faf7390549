/*
 * Callbacks after confirming an immediate request; success receives the model's response array.
 */
package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.ProJobRequestResponseArray;

public interface BookingInfoActionNowFragmentView {
    void renderOnConfirmSuccess(ProJobRequestResponseArray response);

    void renderOnConfirmFailure(String message);
}
