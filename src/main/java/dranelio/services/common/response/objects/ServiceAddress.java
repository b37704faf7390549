/*
 * Address read from replies or filled through setters before sending. The text helpers join only
 * the non-empty parts through join, so missing pieces leave no stray separators. equals compares
 * every field, while hashCode uses only id, street and zip.
 */
package dranelio.services.common.response.objects;

import com.google.gson.annotations.SerializedName;

/**
 * An address the user has jobs done at. An id of 0 means not stored yet; latitude, longitude and
 * timeZone (a zone ID) are filled by the back-end.
 */
public class ServiceAddress extends AbstractResponseObject {
    private int id;
    private String street;
    /**
     * Sent as "street_line_2" (SerializerForServiceAddress), so that key is read too.
     */
    @SerializedName(value = "street_line_two", alternate = {"street_line_2"})
    private String streetLineTwo;
    private String city;
    private String state;
    private String zip;
    /**
     * latitude and longitude are both 0.0 when their keys are missing.
     */
    private double latitude;
    private double longitude;
    private String timeZone;

    public ServiceAddress() {
    }

    public int getId() {
        return id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetLineTwo() {
        return streetLineTwo;
    }

    public void setStreetLineTwo(String streetLineTwo) {
        this.streetLineTwo = streetLineTwo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * One line for lists, e.g. "12 Main St, Apt 4, Austin".
     */
    public String addressDescription() {
        // Only the street lines and city are used, without state or zip. Example: street "12 Main
        // St", streetLineTwo null and city "Austin" give "12 Main St, Austin".
        return join(", ", streetLines(), city);
    }

    /**
     * Two lines, e.g. "12 Main St, Apt 4\nAustin, TX 78701".
     */
    public String formattedString() {
        // With street "12 Main St", city "Austin", state null and zip "78701", the result is "12
        // Main St\nAustin 78701". An empty street part drops the newline, and all-empty parts give
        // "".
        return join("\n", streetLines(), join(" ", join(", ", city, state), zip));
    }

    private String streetLines() {
        return join(", ", street, streetLineTwo);
    }

    /**
     * An empty string counts as missing, just like null. If both parts are missing the result is
     * "", never null.
     */
    private static String join(String separator, String first, String second) {
        boolean hasFirst = first != null && !first.isEmpty();
        boolean hasSecond = second != null && !second.isEmpty();
        if (hasFirst && hasSecond) {
            return first + separator + second;
        }
        return hasFirst ? first : (hasSecond ? second : "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test keeps a subclass instance from equaling a ServiceAddress.
        if (o == null || getClass() != o.getClass()) return false;

        ServiceAddress that = (ServiceAddress) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
        return id == that.id
                && Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0
                && equal(street, that.street)
                && equal(streetLineTwo, that.streetLineTwo)
                && equal(city, that.city)
                && equal(state, that.state)
                && equal(zip, that.zip)
                && equal(timeZone, that.timeZone);
    }

    @Override
    public int hashCode() {
        // Hashes only id, street and zip, which equals also compares, so equal objects still get
        // equal hashes.
        int result = id;
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (zip != null ? zip.hashCode() : 0);
        return result;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
