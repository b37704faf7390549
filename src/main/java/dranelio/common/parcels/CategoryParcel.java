/*
 * Moves a Category through a Parcel as a single JSON string written with default Gson and parsed
 * back by CREATOR.
 */
package dranelio.common.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dranelio.services.consumer.response.objects.categories.Category;

public class CategoryParcel implements Parcelable{
    public static final Parcelable.Creator CREATOR = new Creator<CategoryParcel>() {
        @Override
        public CategoryParcel createFromParcel(Parcel in) {
            Gson gson = new Gson();
            // Reads the one string written by writeToParcel; the text null gives a wrapper that
            // holds a null Category.
            Category category = gson.fromJson(in.readString(), Category.class);
            return new CategoryParcel(category);
        }

        @Override
        public CategoryParcel[] newArray(int size) {
            return new CategoryParcel[size];
        }
    };

    private Category category;
    public CategoryParcel(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Gson gson = new Gson();
        // The receiving side gets a separate Category built from this text, not the same instance.
        parcel.writeString(gson.toJson(category));
    }
}
