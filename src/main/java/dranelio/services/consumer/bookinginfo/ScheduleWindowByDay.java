package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.schedule.ProScheduleWindowResponse;
import dranelio.services.common.response.objects.schedule.ScheduleWindow;
import dranelio.services.common.response.objects.schedule.ScheduleWindowsDailyAvailability;
import dranelio.services.common.response.objects.schedule.ScheduleWindowsOverride;
import dranelio.services.common.time.HCTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The Pros ScheduleWindow is broken into 7 days of the week
 * We not only need the windows, but the labels
 * So this will map for each day
 * <p/>
 * DailAvailability objects for those days defined by ScheduleWindow objects
 */
public class ScheduleWindowByDay {
    /**
     * Default maps are keyed by uppercase weekday names. Override maps are keyed by the
     * dateFromTime string.
     */
    private Map<String,List<String>> displayDefaultWindowsByDay = new HashMap<>();
    private Map<String,List<ScheduleWindow>> defaultWindowsByDay = new HashMap<>();
    private Map<String, List<String>> displayOverrideWindowsByDate = new HashMap<>();
    private Map<String, List<ScheduleWindow>> overrideWindowsByDate = new HashMap<>();

    private int validForDays;

    public static final String MONDAY = "MONDAY";
    public static final String TUESDAY = "TUESDAY";
    public static final String WEDNESDAY = "WEDNESDAY";
    public static final String THURSDAY = "THURSDAY";
    public static final String FRIDAY = "FRIDAY";
    public static final String SATURDAY = "SATURDAY";
    public static final String SUNDAY = "SUNDAY";

    static final String NOT_AVAILABLE = "Not Available";

    /**
     * Defaults are filled before overrides. A lookup checks overrides first, so a matching date
     * wins.
     */
    public ScheduleWindowByDay(ProScheduleWindowResponse proScheduleWindowResponse){
        //Pick out how long this schedule is valid for
        validForDays = proScheduleWindowResponse.getValidForDays();

        //Build schedules day of week -> schedule
        populateScheduleWindows(proScheduleWindowResponse);

        //Override date has priority so populate those also
        populateScheduleWindowsOverride(proScheduleWindowResponse);
    }

    private void populateScheduleWindowsOverride(ProScheduleWindowResponse proScheduleWindowResponse) {
        for(ScheduleWindowsOverride s : proScheduleWindowResponse.getDateSpecificAvailabilityOverrides()){
            List<ScheduleWindow> schedulesForTheDay = s.getScheduleWindows();
            // Only available windows are kept. An override with none yields an empty list, which
            // still hides that weekday's defaults.
            List<ScheduleWindow> openSched = new ArrayList<>();
            for (ScheduleWindow sw:schedulesForTheDay) {
                if (sw.isAvailable())
                    openSched.add(sw);
            }
            // For example, the 5th of January on a Tuesday gives "TUE JAN, 5". The year is not
            // part of the key.
            String key = dateFromTime(s.getOverrideDate());
            displayOverrideWindowsByDate.put(key,displayWindows(openSched));
            overrideWindowsByDate.put(key,openSched);
        }

    }

    private void populateScheduleWindows(ProScheduleWindowResponse proScheduleWindowResponse){
        for ( ScheduleWindowsDailyAvailability s : proScheduleWindowResponse.getDailyAvailabilities()){
            List<ScheduleWindow> schedulesForTheDay = s.getScheduleWindows();
            // Default windows are sorted in place by start minute, e.g. 480 (08:00) before 780
            // (13:00). Override windows keep the order they arrived in.
            Collections.sort(schedulesForTheDay, new Comparator<ScheduleWindow>() {
                @Override
                public int compare(ScheduleWindow  e1, ScheduleWindow  e2) {
                    return Integer.compare(e1.getStartTimeMinutesFromMidnight(), e2.getStartTimeMinutesFromMidnight());
                }
            });


            // Used as given, not uppercased. It must equal the day constants for lookups through
            // dayFromTime to match.
            String key = s.getDayName();
            displayDefaultWindowsByDay.put(key,displayWindows(schedulesForTheDay));
            defaultWindowsByDay.put(key,schedulesForTheDay);
        }
        // Runs after all days from the response are stored, so only days the response left out are
        // filled.
        populateNotAvailableForNoScheduleWindows();
    }

    private void populateNotAvailableForNoScheduleWindows(){
        //If ther are no windows for a day populate with not avaialble
        List<String> days;
        days = Arrays.asList(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY);
        for (String day : days){
            if (displayDefaultWindowsByDay.get(day) == null){
                // The same empty list is stored in both maps, so the display map gets exactly one
                // "Not Available" entry.
                List<ScheduleWindow> emptyList = new ArrayList<ScheduleWindow>();
                displayDefaultWindowsByDay.put(day, displayWindows(emptyList));
                defaultWindowsByDay.put(day, emptyList);
            }
        }
    }



    /** Returns the list of days that a calendar should highlighted
     * These days are calculated based on the valid for days
     * in th ProScheduleWindowResponse
     * <p/>
     * HCTime returned is set to the beginning of day in the time zone of the pro
     */
    public List<HCTime> days(String timeZoneId) {
        // Returns one entry per valid day, starting today. For example, validForDays 3 gives
        // today, tomorrow and the day after. Zero or less gives an empty list.
        List<HCTime> list = new ArrayList<>();
        //Start at today
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // Set to 00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        HCTime timei = new HCTime(calendar, TimeZone.getTimeZone(timeZoneId));

        for (int i = 0; i < validForDays; i++) {
            // The object added here is never changed afterwards, because the next day is built on
            // a fresh copy.
            list.add(timei);
            //Create a copy!
            timei = new HCTime(timei.getTime());
            timei.setTime_zone(TimeZone.getTimeZone(timeZoneId));
            //Tomorrow
            timei.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * Looks up and returns the cached displayStrings of the ScheduleWindows for a given day
     *
     * @param date to be looked up
     * @return String for how to display ScheduleWindow on a certain day
     */
    public List<String> getDisplayWindowsByDay(HCTime date) {
        //First look for an override date
        String key = dateFromTime(date);
        // An override with no open windows still returns a one-item "Not Available" list here,
        // never null.
        List<String> ret = displayOverrideWindowsByDate.get(key);
        if ( ret != null){
            return ret;
        }

        //FINE! Use the default days of week
        String day = dayFromTime(date);
        // Null if the day name was not stored. After construction all seven constant names are
        // present.
        return displayDefaultWindowsByDay.get(day);
    }

    public  List<ScheduleWindow> getWindowsByDay(HCTime date) {
        //First look for an override date
        String key = dateFromTime(date);
        // An empty override list is returned as is and does not fall back to the weekday defaults.
        List<ScheduleWindow> ret = overrideWindowsByDate.get(key);
        if ( ret != null){
            return ret;
        }

        //FINE! Use the default days of week
        String day = dayFromTime(date);
        return defaultWindowsByDay.get(day);
    }

    /**
     * Check if a schedule window is not available
     *
     * @param day to be checked
     * @return Returns True if displayWindow is "Not Available"
     */
    public boolean isNotAvailable(String day) {
        // Compares without regard to case against the display text used for empty days.
        return NOT_AVAILABLE.equalsIgnoreCase(day);

    }


    /**
     * Never returns an empty list. No windows gives exactly ["Not Available"].
     */
    private List<String> displayWindows(List<ScheduleWindow> scheduleWindows) {
        List<String> ret = new ArrayList<>();
        for (ScheduleWindow sw : scheduleWindows) {
            ret.add(sw.getDisplayString());
        }
        // If empty schedule window list then set to not available
        if (ret.size() == 0){
            ret.add(NOT_AVAILABLE);
        }
        return ret;
    }

    private String dayFromTime(HCTime time){
        // The full weekday name is uppercased to match the day constants, e.g. "Tuesday" becomes
        // "TUESDAY".
        return time.getFormattedTime("EEEE").toUpperCase();
    }

    private String dateFromTime(HCTime time){
        return time.getFormattedTime("EEE MMM, d").toUpperCase();
    }
}
