package dranelio.services.common.response.objects;

/**
 * Reply of the booking info call: {"booking_info": {...}}.
 */
public class BookingInfoContainer extends AbstractResponseObject {
    private BookingInfo bookingInfo;

    public BookingInfo getBookingInfo() {
        return bookingInfo;
    }
}
