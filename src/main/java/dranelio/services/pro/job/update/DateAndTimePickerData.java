/*
 * Holds the date and time being edited in a picker, plus two flags, scheduled and changed, that
 * callers set and read. The calendar field starts null, so setCalendar must run before
 * switchPeriod or any update method. Passing null to setCalendar starts the value at the current
 * time. Each update method sets a single calendar field, and updateWithDate copies only the year
 * and the day of year from a Date, so the hour and minute already chosen stay as they are.
 */
package dranelio.services.pro.job.update;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.time.HCTime;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DateAndTimePickerData extends AbstractResponseObject implements Serializable {

    public static final String KEY_PRO_JOB_CALENDAR_DATA = "key.pro.job.calendar.data";
    private HCTime calendar;
    private boolean scheduled = false;
    private boolean changed = false;

    /**
     * Flips the AM_PM field between the Calendar.AM and Calendar.PM constants.
     */
    public void switchPeriod() {
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            calendar.set(Calendar.AM_PM, Calendar.PM);
        } else {
            calendar.set(Calendar.AM_PM, Calendar.AM);
        }
    }

    public HCTime getCalendar() {
        return calendar;
    }

    public void setCalendar(HCTime calendar) {
        if (calendar == null) {
            this.calendar = new HCTime();
            this.calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            this.calendar = calendar;
        }
    }

    public void updateYear(int year) {
        this.calendar.set(Calendar.YEAR, year);
    }

    /**
     * The value goes straight into Calendar.MONTH, whose constants are zero-based:
     * Calendar.JANUARY is 0.
     */
    public void updateMonth(int month) {
        this.calendar.set(Calendar.MONTH, month);
    }

    public void updateDayOfMonth(int dayOfMonth) {
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    public void updateHourOfDay(int hourOfDay) {
        this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    }

    public void updateMinute(int minute) {
        this.calendar.set(Calendar.MINUTE, minute);
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void updateWithDate(Date date) {
        HCTime suggestedCalendar = new HCTime(date);
        // The year is set before the day of year so that the day resolves within the new year. For
        // example, day 60 falls on February 29 in a leap year and on March 1 otherwise.
        this.calendar.set(Calendar.YEAR, suggestedCalendar.get(Calendar.YEAR));
        this.calendar.set(Calendar.DAY_OF_YEAR, suggestedCalendar.get(Calendar.DAY_OF_YEAR));
    }

}
