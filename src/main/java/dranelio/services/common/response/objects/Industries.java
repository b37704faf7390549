/*
 * Wraps an array of Industry values for a response, with equality and hashing by array content.
 */
package dranelio.services.common.response.objects;

import java.util.Arrays;

public class Industries extends AbstractResponseObject {

    private Industry[] industries = new Industry[0];

    public Industry[] getIndustries() {
        // A null passed to the setter is replaced in place with an empty array, so later calls and
        // readers see the field as empty.
        if (industries == null) {
            industries = new Industry[0];
        }
        return industries;
    }

    public void setIndustries(Industry[] industries) {
        this.industries = industries;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Industries that = (Industries) o;

        // Compares the fields directly, so a null field and an empty array are unequal until
        // getIndustries has replaced the null.
        return Arrays.equals(industries, that.industries);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(industries);
    }
}
