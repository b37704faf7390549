/*
 * Rebuilds AbstractGenericParcel subclasses: it reads their one JSON string, decodes it into
 * responseClass with an HCTime deserializer, and asks the InstanceGenerator to wrap the object in
 * the right subclass.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranelio.services.common.response.deserialize.HCTimeDeserializer;
import dranelio.services.common.time.HCTime;

public class GenericParcelCreator<T> implements Parcelable.Creator{

    private Class<T> responseClass;
    private InstanceGenerator<T> instanceGenerator;

    public GenericParcelCreator(Class<T> responseClass, InstanceGenerator<T> instanceGenerator) {
        this.responseClass = responseClass;
        this.instanceGenerator = instanceGenerator;
    }

    @Override
    public AbstractGenericParcel<T> createFromParcel(Parcel parcel) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(HCTime.class, new HCTimeDeserializer());
        Gson gson = gsonBuilder.create();
        T object = gson.fromJson(parcel.readString(), responseClass);
        return instanceGenerator.getInstance(object);
    }

    @Override
    public AbstractGenericParcel<T>[] newArray(int size) {
        // Java cannot create an array of a generic type, so a raw array is made and cast.
        return (AbstractGenericParcel<T>[]) new AbstractGenericParcel[size];
    }

    /**
     * Lets each subclass supply its own constructor, since this creator knows only the wrapped
     * type.
     */
    public interface InstanceGenerator<T>{
        public AbstractGenericParcel<T> getInstance(T tObject);
    }
}
