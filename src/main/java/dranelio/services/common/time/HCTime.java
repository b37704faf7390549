package dranelio.services.common.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time together with the time zone it is shown in. On the wire it is
 * {"time_utc": "2015-03-04T18:00:00Z", "time_zone": "America/Chicago"}: time_utc is the instant in
 * UTC written with DATE_FORMAT, time_zone the zone ID.
 */
public class HCTime extends GregorianCalendar {
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final long MINUTE_IN_MILLIS = 60 * 1000;
    private static final long HOUR_IN_MILLIS = 60 * MINUTE_IN_MILLIS;
    private static final long DAY_IN_MILLIS = 24 * HOUR_IN_MILLIS;

    /**
     * Now, in the default time zone.
     */
    public HCTime() {
        super();
    }

    /**
     * The instant of the calendar, shown in the given zone.
     */
    public HCTime(Calendar calendar, TimeZone timeZone) {
        super(timeZone);
        setTimeInMillis(calendar.getTimeInMillis());
    }

    /**
     * The instant of the date, in the default time zone.
     */
    public HCTime(Date date) {
        super();
        setTime(date);
    }

    public String getTime_utc() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(getTime());
    }

    /**
     * The time_utc string, e.g. for a request body.
     */
    public String convertToString() {
        return getTime_utc();
    }

    public TimeZone getTime_zone() {
        return getTimeZone();
    }

    /**
     * Keeps the instant; only the zone it is shown in changes.
     */
    public void setTime_zone(TimeZone timeZone) {
        setTimeZone(timeZone);
    }

    public TimeZone getTimezone() {
        return getTimeZone();
    }

    public void setTimezone(String zoneId) {
        setTimeZone(TimeZone.getTimeZone(zoneId));
    }

    /**
     * Keeps the wall-clock date and time and moves the instant to the given zone: 9:00 in Chicago
     * becomes 9:00 in New York.
     */
    public void setTimeZonePreservingLocalTime(TimeZone timeZone) {
        Calendar local = (Calendar) clone();
        setTimeZone(timeZone);
        set(local.get(YEAR), local.get(MONTH), local.get(DAY_OF_MONTH),
                local.get(HOUR_OF_DAY), local.get(MINUTE), local.get(SECOND));
        set(MILLISECOND, local.get(MILLISECOND));
        getTimeInMillis();
    }

    /**
     * Formats with a SimpleDateFormat pattern (such as "EEE MMM, d") in this time's zone.
     */
    public String getFormattedTime(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(getTimeZone());
        return format.format(getTime());
    }

    public boolean isInPast() {
        return getTimeInMillis() < System.currentTimeMillis();
    }

    /**
     * How long ago, e.g. "just now", "5 min ago", "3 hours ago", "2 days ago"; a week or more
     * gives the date ("Mar 4").
     */
    public String getTimeAgoString() {
        long elapsed = System.currentTimeMillis() - getTimeInMillis();
        if (elapsed < MINUTE_IN_MILLIS) {
            return "just now";
        } else if (elapsed < HOUR_IN_MILLIS) {
            return (elapsed / MINUTE_IN_MILLIS) + " min ago";
        } else if (elapsed < DAY_IN_MILLIS) {
            long hours = elapsed / HOUR_IN_MILLIS;
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        } else if (elapsed < 7 * DAY_IN_MILLIS) {
            long days = elapsed / DAY_IN_MILLIS;
            return days + (days == 1 ? " day ago" : " days ago");
        }
        return getFormattedTime("MMM d");
    }
}
