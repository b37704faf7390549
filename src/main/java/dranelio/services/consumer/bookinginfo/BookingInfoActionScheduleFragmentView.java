/*
 * Callbacks after confirming a scheduled request; success carries no data.
 */
package dranelio.services.consumer.bookinginfo;

public interface BookingInfoActionScheduleFragmentView {
    void renderOnConfirmSuccess();

    void renderOnConfirmFailure(String message);
}
