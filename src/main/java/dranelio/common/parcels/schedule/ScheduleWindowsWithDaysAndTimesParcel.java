/*
 * Parcelable wrapper whose wrapped type is ScheduleWindowsDailyAvailability, even though the class
 * name speaks of days and times; AbstractGenericParcel does the work.
 */
package dranelio.common.parcels.schedule;

import android.os.Parcelable;

import dranelio.common.parcels.AbstractGenericParcel;
import dranelio.common.parcels.GenericParcelCreator;
import dranelio.services.common.response.objects.schedule.ScheduleWindowsDailyAvailability;

public class ScheduleWindowsWithDaysAndTimesParcel extends AbstractGenericParcel<ScheduleWindowsDailyAvailability> implements Parcelable {

    public ScheduleWindowsWithDaysAndTimesParcel(ScheduleWindowsDailyAvailability dailyAvailability) {
        super(dailyAvailability);
    }

    /**
     * CREATOR pairs the ScheduleWindowsDailyAvailability class with a callback that wraps each
     * value in a ScheduleWindowsWithDaysAndTimesParcel.
     */
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<ScheduleWindowsDailyAvailability>(ScheduleWindowsDailyAvailability.class, new GenericParcelCreator.InstanceGenerator<ScheduleWindowsDailyAvailability>() {
        @Override
        public AbstractGenericParcel<ScheduleWindowsDailyAvailability> getInstance(ScheduleWindowsDailyAvailability t) {
            return new ScheduleWindowsWithDaysAndTimesParcel(t);
        }
    });
}
