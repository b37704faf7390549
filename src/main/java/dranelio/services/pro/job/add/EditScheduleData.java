/*
 * Serializable holder for editing an existing job's schedule: job id, event flag, start and end
 * picker data, arrival window with its change flag and default preference, and a time zone name.
 * Fields are independent, so callers must keep the change flag in step with the minutes
 * themselves. Java serialization also needs the DateAndTimePickerData values to be serializable
 * when they are non-null.
 */
package dranelio.services.pro.job.add;

import dranelio.services.pro.job.update.DateAndTimePickerData;

import java.io.Serializable;

public class EditScheduleData implements Serializable {
    public final static String KEY_JOB_SCHEDULE_EDIT_DATA = "key.job.schedule.edit.data";

    private int jobId;
    private boolean isEvent;
    private int arrivalWindowMinutes;
    /**
     * Not updated by setArrivalWindowMinutes; it is set only through its own setter.
     */
    private boolean arrivalWindowMinutesHasChanged;

    private DateAndTimePickerData startDate;
    private DateAndTimePickerData endDate;
    private boolean setArrivalWindowAsDefault;

    /**
     * Kept as a plain string with no parsing or validation here.
     */
    private String timeZone;


    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public DateAndTimePickerData getStartDate() {
        return startDate;
    }

    public void setStartDate(DateAndTimePickerData dateStarts) {
        this.startDate = dateStarts;
    }

    public DateAndTimePickerData getEndDate() {
        return endDate;
    }

    public void setEndDate(DateAndTimePickerData endDate) {
        this.endDate = endDate;
    }

    public int getArrivalWindowMinutes() {
        return arrivalWindowMinutes;
    }

    public void setArrivalWindowMinutes(int arrivalWindowMinutes) {
        this.arrivalWindowMinutes = arrivalWindowMinutes;
    }

    public boolean getArrivalWindowMinutesHasChanged() {
        return arrivalWindowMinutesHasChanged;
    }

    public void setArrivalWindowMinutesHasChanged(boolean arrivalWindowMinutesHasChanged) {
        this.arrivalWindowMinutesHasChanged = arrivalWindowMinutesHasChanged;
    }

    public boolean getSetArrivalWindowAsDefault() {
        return setArrivalWindowAsDefault;
    }

    public void setSetArrivalWindowAsDefault(boolean setArrivalWindowAsDefault) {
        this.setArrivalWindowAsDefault = setArrivalWindowAsDefault;
    }

    public boolean isEvent() {
        return isEvent;
    }

    public void setIsEvent(boolean isEvent) {
        this.isEvent = isEvent;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
