/*
 * Base for parcels that carry one object as a single JSON string. GenericParcelCreator decodes
 * that string, so both sides must agree on HCTime handling.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranelio.services.common.response.serialize.SerializerForHCTime;
import dranelio.services.common.time.HCTime;

public abstract class AbstractGenericParcel<T> implements Parcelable {

    private T object;

    public AbstractGenericParcel(T object) {
        this.object = object;
    }

    public T getObject(){
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // HCTime fields go through SerializerForHCTime, and a new Gson is built on each write.
        Gson gson = new GsonBuilder().registerTypeAdapter(HCTime.class, new SerializerForHCTime()).create();
        parcel.writeString(gson.toJson(object));
    }
}
