/*
 * Moves a Job through a Parcel as one JSON string, written with the app's ParameterSerializer and
 * read with its ResponseDeserializer rather than plain Gson.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.jobs.Job;
import dranelio.services.common.response.serialize.ParameterSerializer;

public class JobParcel implements Parcelable{
    public static final Parcelable.Creator CREATOR = new Creator<JobParcel>() {
        @Override
        public JobParcel createFromParcel(Parcel in) {
            String serializedJob = in.readString();
            ResponseDeserializer responseDeserializer = ResponseDeserializer.getInstance();
            // Decoding goes through the shared ResponseDeserializer instance, so it follows the
            // same rules as that class's other deserialize calls.
            Job job = responseDeserializer.deserialize(serializedJob, Job.class);
            return new JobParcel(job);
        }

        @Override
        public JobParcel[] newArray(int size) {
            return new JobParcel[size];
        }
    };
    
    private Job job;

    public JobParcel(Job job) {
        this.job = job;
    }

    public Job getJob() {
        return job;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The text must be something ResponseDeserializer can read back as a Job, since the two
        // ends use different classes.
        String serializedJob = ParameterSerializer.getInstance().toJson(job);
        parcel.writeString(serializedJob);
    }
}
