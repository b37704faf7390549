package dranelio.services.common.response.objects.schedule;

import dranelio.services.common.time.HCTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The time windows of one date, in place of its weekday's.
 */
public class ScheduleWindowsOverride {
    private HCTime overrideDate;
    private List<ScheduleWindow> scheduleWindows = new ArrayList<ScheduleWindow>();

    public HCTime getOverrideDate() {
        return overrideDate;
    }

    public List<ScheduleWindow> getScheduleWindows() {
        return scheduleWindows;
    }
}
