/*
 * Passes a DateAndTimePickerData through the shared JSON base class. Any HCTime values go through
 * the base's serializer on write and through GenericParcelCreator's deserializer on read, and the
 * generator wraps the decoded object in this subclass.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.pro.job.update.DateAndTimePickerData;

public class DateAndTimePickerDataParcel extends AbstractGenericParcel<DateAndTimePickerData> implements Parcelable{
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<DateAndTimePickerData>(DateAndTimePickerData.class, new GenericParcelCreator.InstanceGenerator<DateAndTimePickerData>() {
        @Override
        public AbstractGenericParcel<DateAndTimePickerData> getInstance(DateAndTimePickerData dateAndTimePickerData) {
            return new DateAndTimePickerDataParcel(dateAndTimePickerData);
        }
    });

    public DateAndTimePickerDataParcel(DateAndTimePickerData dateAndTimePickerData) {
        super(dateAndTimePickerData);
    }
}
