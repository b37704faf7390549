/*
 * Carries a ProJobRequestResponse, held in the field named job, through a Parcel as one JSON
 * string from default Gson; CREATOR parses it back.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.ProJobRequestResponse;

public class ProJobRequestResponseParcel implements Parcelable{
    /**
     * Its single readString matches the single writeString below, and any extra write would shift
     * what is read.
     */
    public static final Parcelable.Creator CREATOR = new Creator<ProJobRequestResponseParcel>() {
        @Override
        public ProJobRequestResponseParcel createFromParcel(Parcel in) {
            Gson gson = new Gson();
            ProJobRequestResponse job = gson.fromJson(in.readString(), ProJobRequestResponse.class);
            return new ProJobRequestResponseParcel(job);
        }

        @Override
        public ProJobRequestResponseParcel[] newArray(int size) {
            return new ProJobRequestResponseParcel[size];
        }
    };

    private ProJobRequestResponse job;
    public ProJobRequestResponseParcel(ProJobRequestResponse job) {
        this.job = job;
    }

    public ProJobRequestResponse getJob() {
        return job;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Gson gson = new Gson();
        // The receiver gets a separate object built from this text, and a null value round-trips
        // as null.
        parcel.writeString(gson.toJson(job));
    }
}
