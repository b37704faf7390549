/*
 * Carries a ConsumerUser through a Parcel as one JSON string; writeToParcel produces it with
 * default Gson, and CREATOR parses it back.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.ConsumerUser;

public class ConsumerUserParcel implements Parcelable{
    public static final Parcelable.Creator CREATOR = new Creator<ConsumerUserParcel>() {
        @Override
        public ConsumerUserParcel createFromParcel(Parcel source) {
            Gson gson = new Gson();
            // Only what Gson's defaults map survives the trip, and the receiver gets a separate
            // ConsumerUser built from the text.
            ConsumerUser consumerUser = gson.fromJson(source.readString(), ConsumerUser.class);
            return new ConsumerUserParcel(consumerUser);
        }

        @Override
        public ConsumerUserParcel[] newArray(int size) {
            return new ConsumerUserParcel[size];
        }
    };

    private ConsumerUser consumerUser;

    public ConsumerUserParcel(ConsumerUser consumerUser) {
        this.consumerUser = consumerUser;
    }

    public ConsumerUser getConsumerUser() {
        return consumerUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        Gson gson = new Gson();
        // The flag argument is ignored; the same JSON is written whatever flags are passed.
        parcel.writeString(gson.toJson(consumerUser));
    }
}
