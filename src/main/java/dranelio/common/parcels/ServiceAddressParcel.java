/*
 * Sends a ServiceAddress through a Parcel as one JSON string from default Gson; CREATOR parses it
 * back into a new wrapper.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.ServiceAddress;

public class ServiceAddressParcel implements Parcelable{
    /**
     * Android rebuilds this type through the public static CREATOR, whose one readString must
     * match the one writeString below.
     */
    public static final Parcelable.Creator CREATOR = new Creator<ServiceAddressParcel>() {
        @Override
        public ServiceAddressParcel createFromParcel(Parcel in) {
            Gson gson = new Gson();
            ServiceAddress serviceAddress = gson.fromJson(in.readString(), ServiceAddress.class);
            return new ServiceAddressParcel(serviceAddress);
        }

        @Override
        public ServiceAddressParcel[] newArray(int size) {
            return new ServiceAddressParcel[size];
        }
    };

    private ServiceAddress serviceAddress;

    public ServiceAddressParcel(ServiceAddress serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Gson gson = new Gson();
        // A null serviceAddress is written as the text null and read back as null; otherwise the
        // receiver gets a separate copy built from the text.
        parcel.writeString(gson.toJson(serviceAddress));
    }
}
