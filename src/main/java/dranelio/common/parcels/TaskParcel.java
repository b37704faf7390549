/*
 * Wraps a single Task so it can cross Android process or component boundaries as a Parcelable.
 * writeToParcel turns the Task into one JSON string with Gson, and CREATOR reads that one string
 * back and rebuilds the Task.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.common.response.objects.jobs.Task;

public class TaskParcel implements Parcelable {

    /**
     * The wrapped value; it is whatever was passed in or decoded from the parcel, and may be null.
     */
    private Task task;

    public TaskParcel(Task task) {
        this.task = task;
    }

    public static final Creator CREATOR = new Creator() {
        // Reads exactly one string, matching the single writeString in writeToParcel; the order of
        // reads and writes must stay in step.
        public TaskParcel createFromParcel(Parcel in) {
            String data = in.readString();
            Task task = new Gson().fromJson(data, Task.class);
            return new TaskParcel(task);
        }

        public TaskParcel[] newArray(int size) {
            return new TaskParcel[size];
        }
    };

    public Task getTask() {
        return task;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        String buffer = new Gson().toJson(task);
        dest.writeString(buffer);
    }
}
