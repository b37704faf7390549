package dranelio.services.common.response.objects.schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * A pro's weekly time windows, the dates that differ from them, and for how many days from today
 * they can be booked.
 */
public class ProScheduleWindowResponse {
    private int validForDays;
    private List<ScheduleWindowsDailyAvailability> dailyAvailabilities = new ArrayList<ScheduleWindowsDailyAvailability>();
    private List<ScheduleWindowsOverride> dateSpecificAvailabilityOverrides = new ArrayList<ScheduleWindowsOverride>();

    public int getValidForDays() {
        return validForDays;
    }

    public List<ScheduleWindowsDailyAvailability> getDailyAvailabilities() {
        return dailyAvailabilities;
    }

    public List<ScheduleWindowsOverride> getDateSpecificAvailabilityOverrides() {
        return dateSpecificAvailabilityOverrides;
    }
}
