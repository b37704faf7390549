/*
 * Carries a BookingInfo through the shared JSON base class; CREATOR decodes it as
 * BookingInfo.class, and the generator wraps the result in a new BookingInfoParcel, so
 * unparcelling yields this subclass.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.common.response.objects.BookingInfo;

public class BookingInfoParcel extends AbstractGenericParcel<BookingInfo> implements Parcelable {
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<BookingInfo>(BookingInfo.class, new GenericParcelCreator.InstanceGenerator<BookingInfo>() {
        @Override
        public AbstractGenericParcel<BookingInfo> getInstance(BookingInfo bookingInfo) {
            return new BookingInfoParcel(bookingInfo);
        }
    });

    public BookingInfoParcel(BookingInfo bookingInfo) {
        super(bookingInfo);
    }
}
