/*
 * Response object holding an array of TimeCardEntry items with value equality: two instances are
 * equal when their arrays hold equal entries in the same order.
 */
package dranelio.services.pro.response.objects;

import dranelio.services.common.response.objects.AbstractResponseObject;

import java.util.Arrays;

public class TimeCardEntries extends AbstractResponseObject
{

    private TimeCardEntry[] timeCardEntries;

    public TimeCardEntry[] getTimeCardEntries()
    {
        if (timeCardEntries == null)
        {
            timeCardEntries = new TimeCardEntry[0];
        }
        return timeCardEntries;
    }

    public void setTimeCardEntries(TimeCardEntry[] timeCardEntries)
    {
        this.timeCardEntries = timeCardEntries;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof TimeCardEntries)) return false;

        TimeCardEntries that = (TimeCardEntries) o;

        // Comparing through the getters makes a null array equal to an empty one, and each call
        // stores the empty array in place of null; entries are compared with TimeCardEntry.equals.
        return Arrays.equals(getTimeCardEntries(), that.getTimeCardEntries());

    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(getTimeCardEntries());
    }
}
