/*
 * Sends an HCTime as eight Calendar fields written as ints, then its time zone ID as a string;
 * CREATOR reads them back in the same order into a new HCTime. The write and read sequences must
 * stay identical, since a Parcel carries no field names.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import dranelio.services.common.time.HCTime;

import java.util.Calendar;

public class HCTimeParcel implements Parcelable{
    public static final Parcelable.Creator CREATOR = new Creator<HCTimeParcel>() {
        @Override
        public HCTimeParcel createFromParcel(Parcel source) {
            HCTime hcTime = new HCTime();
            hcTime.set(Calendar.YEAR, source.readInt());
            hcTime.set(Calendar.MONTH, source.readInt());
            hcTime.set(Calendar.DAY_OF_MONTH, source.readInt());
            // Under Calendar's meanings HOUR is the 12-hour field, so 15:30 travels as HOUR 3 with
            // AM_PM set to PM.
            hcTime.set(Calendar.HOUR, source.readInt());
            hcTime.set(Calendar.AM_PM, source.readInt());
            hcTime.set(Calendar.MINUTE, source.readInt());
            hcTime.set(Calendar.SECOND, source.readInt());
            hcTime.set(Calendar.MILLISECOND, source.readInt());
            // The zone is restored from the ID string that getTimezone().getID() gave on write.
            hcTime.setTimezone(source.readString());
            return new HCTimeParcel(hcTime);
        }

        @Override
        public HCTimeParcel[] newArray(int size) {
            return new HCTimeParcel[size];
        }
    };

    private HCTime hcTime;

    public HCTimeParcel(HCTime hcTime) {
        this.hcTime = hcTime;
    }

    public HCTime getHcTime() {
        return hcTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(hcTime.get(Calendar.YEAR));
        // MONTH is zero-based, with January as 0, and is passed unchanged in both directions.
        parcel.writeInt(hcTime.get(Calendar.MONTH));
        parcel.writeInt(hcTime.get(Calendar.DAY_OF_MONTH));
        parcel.writeInt(hcTime.get(Calendar.HOUR));
        parcel.writeInt(hcTime.get(Calendar.AM_PM));
        parcel.writeInt(hcTime.get(Calendar.MINUTE));
        parcel.writeInt(hcTime.get(Calendar.SECOND));
        parcel.writeInt(hcTime.get(Calendar.MILLISECOND));
        parcel.writeString(hcTime.getTimezone().getID());
    }
}
