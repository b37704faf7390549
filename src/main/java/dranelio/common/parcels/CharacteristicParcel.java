/*
 * Sends a Characteristic across a Parcel as one JSON string from default Gson; CREATOR parses it
 * back and wraps it.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.jobs.Characteristic;

public class CharacteristicParcel implements Parcelable{
    /**
     * Android rebuilds this type through the public static CREATOR, whose single readString
     * matches the single writeString below.
     */
    public static final Parcelable.Creator CREATOR = new Creator<CharacteristicParcel>() {
        @Override
        public CharacteristicParcel createFromParcel(Parcel in) {
            Gson gson = new Gson();
            Characteristic characteristic = gson.fromJson(in.readString(), Characteristic.class);
            return new CharacteristicParcel(characteristic);
        }

        @Override
        public CharacteristicParcel[] newArray(int size) {
            return new CharacteristicParcel[size];
        }
    };

    private Characteristic characteristic;
    public CharacteristicParcel(Characteristic characteristic) {
        this.characteristic = characteristic;
    }

    public Characteristic getCharacteristic() {
        return characteristic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Gson gson = new Gson();
        // A null characteristic becomes the JSON text null, which reads back as a null field in
        // the new wrapper.
        parcel.writeString(gson.toJson(characteristic));
    }
}
