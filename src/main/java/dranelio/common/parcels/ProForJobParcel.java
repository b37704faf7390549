/*
 * Moves a ProForJob through a Parcel as one JSON string, written and read with default Gson.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.ProForJob;

public class ProForJobParcel implements Parcelable{
    /**
     * The Creator is untyped, so createFromParcel returns Object and callers cast to
     * ProForJobParcel; newArray still makes a ProForJobParcel array.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            ProForJob proForJob = new Gson().fromJson(parcel.readString(), ProForJob.class);
            return new ProForJobParcel(proForJob);
        }

        @Override
        public Object[] newArray(int i) {
            return new ProForJobParcel[i];
        }
    };

    private ProForJob proForJob;

    public ProForJobParcel(ProForJob proForJob) {
        this.proForJob = proForJob;
    }

    public ProForJob getProForJob() {
        return proForJob;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null proForJob is written as the text null and read back as null.
        parcel.writeString(new Gson().toJson(proForJob));
    }
}
