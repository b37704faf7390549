package dranelio.services.common.response.objects.schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The time windows of one weekday; dayName is the upper-case English name, e.g. "MONDAY".
 */
public class ScheduleWindowsDailyAvailability {
    private String dayName;
    private List<ScheduleWindow> scheduleWindows = new ArrayList<ScheduleWindow>();

    public String getDayName() {
        return dayName;
    }

    public List<ScheduleWindow> getScheduleWindows() {
        return scheduleWindows;
    }
}
