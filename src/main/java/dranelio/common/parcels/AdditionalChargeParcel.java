/*
 * Wraps a LineItem and passes it through a Parcel as one JSON string made with default Gson, which
 * CREATOR parses back into a new wrapper.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.LineItem;

public class AdditionalChargeParcel implements Parcelable {
    /**
     * Android rebuilds the object through this public static CREATOR, which must read exactly the
     * one string that writeToParcel writes.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator<AdditionalChargeParcel>() {
                public AdditionalChargeParcel createFromParcel(Parcel in) {
                    Gson gson = new Gson();
                    LineItem lineItem = gson.fromJson(in.readString(), LineItem.class);
                    return new AdditionalChargeParcel(lineItem);
                }

                public AdditionalChargeParcel[] newArray(int size) {
                    return new AdditionalChargeParcel[size];
                }
            };
    private LineItem lineItem;

    public AdditionalChargeParcel(LineItem lineItem) {
        this.lineItem = lineItem;
    }

    public LineItem getLineItem() {
        return lineItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Gson gson = new Gson();
        // A null lineItem is written as the text null and read back as a null item.
        parcel.writeString(gson.toJson(lineItem));
    }
}
