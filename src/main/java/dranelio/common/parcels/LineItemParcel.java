/*
 * Sends a LineItem through a Parcel as a single JSON string from default Gson; CREATOR parses it
 * back into a new wrapper.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.LineItem;

public class LineItemParcel implements Parcelable{
    public static final Parcelable.Creator CREATOR = new Creator<LineItemParcel>() {
        @Override
        public LineItemParcel createFromParcel(Parcel in) {
            Gson gson = new Gson();
            LineItem lineItem = gson.fromJson(in.readString(), LineItem.class);
            return new LineItemParcel(lineItem);
        }

        @Override
        public LineItemParcel[] newArray(int size) {
            return new LineItemParcel[size];
        }
    };

    /**
     * The constructor always overwrites this initial value, so the field holds whatever was
     * passed, null included.
     */
    private LineItem lineItem = new LineItem();
    public LineItemParcel(LineItem lineItem) {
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
        // A null lineItem is written as the text null and comes back as null.
        parcel.writeString(gson.toJson(lineItem));
    }
}
