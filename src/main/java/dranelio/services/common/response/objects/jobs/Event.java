/*
 * Carries one scheduled event as a response object: id, name, service address, start and end
 * times, assigned pros, and the multi-day span fields. Getters and setters hold the state.
 * hasPassed and getDuration derive values from the two times, and each treats a missing time as
 * "not passed" or as zero length. equals and hashCode read all fourteen fields through the
 * getters, so two events built from the same data compare and hash alike. getServicePros turns a
 * null array into an empty one before either method reads it.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.time.HCTime;

import java.io.Serializable;
import java.util.Arrays;

public class Event extends AbstractResponseObject implements Serializable {

    /**
     * Plain int codes. Nothing in this class checks that eventPositionInMultiDaysEvent holds one
     * of them; its setter stores any int.
     */
    public static final int START = 0;
    public static final int MIDDLE = 1;
    public static final int END = 2;

    private int id;
    private String displayName;
    private ServiceAddress serviceAddress;
    private HCTime startTime;
    private HCTime endTime;
    /**
     * Starts empty. setServicePros may still store null, which getServicePros replaces with an
     * empty array on its next call.
     */
    private JobPro[] servicePros = new JobPro[0];
    private boolean ownedByPro;
    private boolean isUnscheduled;
    private boolean recurring;
    private int eventPositionInMultiDaysEvent;
    /**
     * Stored as given. It is not computed from multiDaysStartTime and multiDaysEndTime, and
     * nothing keeps the three in step.
     */
    private long multiDaysDuration;
    private boolean multiDaysEvent;
    private HCTime multiDaysStartTime;
    private HCTime multiDaysEndTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(ServiceAddress serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public HCTime getStartTime() {
        return startTime;
    }

    public void setStartTime(HCTime startTime) {
        this.startTime = startTime;
    }

    public HCTime getEndTime() {
        return endTime;
    }

    public void setEndTime(HCTime endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the field itself, not a copy, so a caller writing into the array changes this event
     * and its hashCode.
     */
    public JobPro[] getServicePros() {
        if (servicePros == null) {
            servicePros = new JobPro[0];
        }
        return servicePros;
    }

    public void setServicePros(JobPro[] servicePros) {
        this.servicePros = servicePros;
    }

    /**
     * Judged by startTime alone; endTime plays no part. With no start time the event counts as not
     * passed.
     */
    public boolean hasPassed() {
        return startTime != null ? startTime.isInPast() : false;
    }

    /**
     * Result is in milliseconds. For example, a start at 1,000 and an end at 4,600,000 give
     * 4,599,000. An end earlier than the start gives a negative value. A missing start or end
     * gives 0, the same as equal times.
     */
    public long getDuration() {
        if (startTime != null && endTime != null) {
            return endTime.getTimeInMillis() - startTime.getTimeInMillis();
        }
        return 0;
    }

    public boolean isOwnedByPro() {
        return ownedByPro;
    }

    public void setOwnedByPro(boolean ownedByPro) {
        this.ownedByPro = ownedByPro;
    }

    public boolean isUnscheduled() {
        return isUnscheduled;
    }

    public void setIsUnscheduled(boolean isUnscheduled) {
        this.isUnscheduled = isUnscheduled;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public int getEventPositionInMultiDaysEvent() {
        return eventPositionInMultiDaysEvent;
    }

    public void setEventPositionInMultiDaysEvent(int eventPositionInMultiDaysEvent) {
        this.eventPositionInMultiDaysEvent = eventPositionInMultiDaysEvent;
    }

    public long getMultiDaysDuration() {
        return multiDaysDuration;
    }

    public void setMultiDaysDuration(long multiDaysDuration) {
        this.multiDaysDuration = multiDaysDuration;
    }

    public boolean isMultiDaysEvent() {
        return multiDaysEvent;
    }

    public void setMultiDaysEvent(boolean multiDaysEvent) {
        this.multiDaysEvent = multiDaysEvent;
    }

    public HCTime getMultiDaysStartTime() {
        return multiDaysStartTime;
    }

    public void setMultiDaysStartTime(HCTime multiDaysStartTime) {
        this.multiDaysStartTime = multiDaysStartTime;
    }

    public HCTime getMultiDaysEndTime() {
        return multiDaysEndTime;
    }

    public void setMultiDaysEndTime(HCTime multiDaysEndTime) {
        this.multiDaysEndTime = multiDaysEndTime;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // instanceof also accepts subclasses of Event and rejects null, so a null argument returns
        // false.
        if (!(o instanceof Event)) return false;

        Event event = (Event) o;

        // The primitive fields are checked first. They are cheap, and a difference there skips the
        // object comparisons.
        if (getId() != event.getId()) return false;
        if (isOwnedByPro() != event.isOwnedByPro()) return false;
        if (isUnscheduled() != event.isUnscheduled()) return false;
        if (isRecurring() != event.isRecurring()) return false;
        if (getMultiDaysDuration() != event.getMultiDaysDuration()) return false;
        if (isMultiDaysEvent() != event.isMultiDaysEvent()) return false;
        if (getEventPositionInMultiDaysEvent() != event.getEventPositionInMultiDaysEvent()) return false;
        // Null-safe comparison: two null names count as equal, and one null against one non-null
        // does not. The same pattern repeats for the other object fields.
        if (getDisplayName() != null ? !getDisplayName().equals(event.getDisplayName()) : event.getDisplayName() != null)
            return false;
        if (getServiceAddress() != null ? !getServiceAddress().equals(event.getServiceAddress()) : event.getServiceAddress() != null)
            return false;
        if (getStartTime() != null ? !getStartTime().equals(event.getStartTime()) : event.getStartTime() != null)
            return false;
        if (getEndTime() != null ? !getEndTime().equals(event.getEndTime()) : event.getEndTime() != null)
            return false;
        // Compares element by element with JobPro.equals, so order matters. Because the getter
        // replaces null with an empty array, an event whose array was set to null equals one with
        // an empty array.
        if (!Arrays.equals(getServicePros(), event.getServicePros())) return false;
        if (getMultiDaysStartTime() != null ? !getMultiDaysStartTime().equals(event.getMultiDaysStartTime()) : event.getMultiDaysStartTime() != null)
            return false;
        // The last null-safe check is negated so that a match returns true and a difference
        // returns false.
        return !(getMultiDaysEndTime() != null ? !getMultiDaysEndTime().equals(event.getMultiDaysEndTime()) : event.getMultiDaysEndTime() != null);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same fields equals compares, which keeps equal
        // events at equal hash codes.
        int result = getId();
        result = 31 * result + (getDisplayName() != null ? getDisplayName().hashCode() : 0);
        result = 31 * result + (getServiceAddress() != null ? getServiceAddress().hashCode() : 0);
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
        // The null branch never runs, since getServicePros never returns null.
        result = 31 * result + (getServicePros() != null ? Arrays.hashCode(getServicePros()) : 0);
        result = 31 * result + (isOwnedByPro() ? 1 : 0);
        result = 31 * result + (isUnscheduled() ? 1 : 0);
        result = 31 * result + (isRecurring() ? 1 : 0);
        // Folds the long into an int by XORing its high and low halves. For example, 0x1_00000005
        // XOR 0x1 is 0x1_00000004, which casts to 4.
        result = 31 * result + (int) (getMultiDaysDuration() ^ (getMultiDaysDuration() >>> 32));
        result = 31 * result + (isMultiDaysEvent() ? 1 : 0);
        result = 31 * result + getEventPositionInMultiDaysEvent();
        result = 31 * result + (getMultiDaysStartTime() != null ? getMultiDaysStartTime().hashCode() : 0);
        result = 31 * result + (getMultiDaysEndTime() != null ? getMultiDaysEndTime().hashCode() : 0);
        return result;
    }
}
