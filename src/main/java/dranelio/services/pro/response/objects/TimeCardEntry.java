/*
 * Response object for one clock-in and clock-out record, with an id, two HCTime stamps, the last
 * modifier's name and a duration in minutes; equals and hashCode cover all five fields.
 */
package dranelio.services.pro.response.objects;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.time.HCTime;

public class TimeCardEntry extends AbstractResponseObject
{

    private int id;
    private HCTime clockInTime;
    private HCTime clockOutTime;
    private String lastModifiedBy;
    /**
     * Stored as given; nothing here derives it from the two times.
     */
    private int durationInMinutes;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public HCTime getClockInTime()
    {
        return clockInTime;
    }

    public void setClockInTime(HCTime clockInTime)
    {
        this.clockInTime = clockInTime;
    }

    public HCTime getClockOutTime()
    {
        return clockOutTime;
    }

    public void setClockOutTime(HCTime clockOutTime)
    {
        this.clockOutTime = clockOutTime;
    }

    public String getLastModifiedBy()
    {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy)
    {
        this.lastModifiedBy = lastModifiedBy;
    }

    public int getDurationInMinutes()
    {
        return durationInMinutes;
    }

    public void setDurationInMinutes(int durationInMinutes)
    {
        this.durationInMinutes = durationInMinutes;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof TimeCardEntry)) return false;

        TimeCardEntry that = (TimeCardEntry) o;

        // The primitive fields are compared first; each object field then compares equal when both
        // sides are null or its equals returns true.
        if (getId() != that.getId()) return false;
        if (getDurationInMinutes() != that.getDurationInMinutes()) return false;
        if (getClockInTime() != null ? !getClockInTime().equals(that.getClockInTime()) : that.getClockInTime() != null)
            return false;
        if (getClockOutTime() != null ? !getClockOutTime().equals(that.getClockOutTime()) : that.getClockOutTime() != null)
            return false;
        return getLastModifiedBy() != null ? getLastModifiedBy().equals(that.getLastModifiedBy()) : that.getLastModifiedBy() == null;

    }

    @Override
    public int hashCode()
    {
        // Standard 31-multiplier fold over the same fields equals uses, so equal entries share a
        // hash. For id 1, both times null, duration 30 and no modifier, the steps give 1, 31, 961,
        // 29821, then 924451.
        int result = getId();
        result = 31 * result + (getClockInTime() != null ? getClockInTime().hashCode() : 0);
        result = 31 * result + (getClockOutTime() != null ? getClockOutTime().hashCode() : 0);
        result = 31 * result + getDurationInMinutes();
        result = 31 * result + (getLastModifiedBy() != null ? getLastModifiedBy().hashCode() : 0);
        return result;
    }
}
