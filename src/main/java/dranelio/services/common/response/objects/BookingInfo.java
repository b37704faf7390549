package dranelio.services.common.response.objects;

import dranelio.services.common.response.objects.jobs.Task;
import dranelio.services.common.response.objects.schedule.ProScheduleWindowResponse;

/**
 * The pro, the job to book and, when the pro has time windows, the schedule to pick from (null
 * otherwise).
 */
public class BookingInfo {
    private Pro pro;
    private Task job;
    private ProScheduleWindowResponse completeScheduleAvailability;

    public Pro getPro() {
        return pro;
    }

    public Task getJob() {
        return job;
    }

    public ProScheduleWindowResponse getCompleteScheduleAvailability() {
        return completeScheduleAvailability;
    }
}
