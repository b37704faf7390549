/*
 * Sends a LineItems object through a Parcel as one JSON string from default Gson; CREATOR parses
 * it back and wraps it.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.LineItems;

public class LineItemsParcel implements Parcelable{
    /**
     * Android finds this public static CREATOR to rebuild the type, and its single readString must
     * match the single writeString below.
     */
    public static final Parcelable.Creator CREATOR = new Creator<LineItemsParcel>() {
        @Override
        public LineItemsParcel createFromParcel(Parcel in) {
            Gson gson = new Gson();
            LineItems lineItems = gson.fromJson(in.readString(), LineItems.class);
            return new LineItemsParcel(lineItems);
        }

        @Override
        public LineItemsParcel[] newArray(int size) {
            return new LineItemsParcel[size];
        }
    };

    private LineItems lineItems;
    public LineItemsParcel(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    public LineItems getLineItems() {
        return lineItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Gson gson = new Gson();
        // The receiver gets a separate LineItems built from this text, not the same instance.
        parcel.writeString(gson.toJson(lineItems));
    }
}
