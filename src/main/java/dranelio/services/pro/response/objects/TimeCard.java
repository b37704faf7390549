/*
 * Response object summarizing a time card: whether the user is clocked in, the last event time
 * kept as an unparsed string, and last week's total as whole hours.
 */
package dranelio.services.pro.response.objects;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class TimeCard extends AbstractResponseObject
{
    private boolean isClockedIn;
    private String lastEventTime;
    private int lastWeekTotalHours;

    public boolean isClockedIn()
    {
        return isClockedIn;
    }

    public void setClockedIn(boolean isClockedIn)
    {
        this.isClockedIn = isClockedIn;
    }

    public String getLastEventTime()
    {
        return lastEventTime;
    }

    public void setLastEventTime(String lastEventTime)
    {
        this.lastEventTime = lastEventTime;
    }

    /**
     * Hours are stored as an int, so fractions cannot be represented.
     */
    public int getLastWeekTotalHours()
    {
        return lastWeekTotalHours;
    }

    public void setLastWeekTotalHours(int lastWeekTotalHours)
    {
        this.lastWeekTotalHours = lastWeekTotalHours;
    }
}
