/*
 * Parcelable wrapper for ScheduleWindowsOverride that takes its behaviour from
 * AbstractGenericParcel. The only code it adds is the CREATOR, which builds this subclass.
 */
package dranelio.common.parcels.schedule;

import android.os.Parcelable;

import dranelio.common.parcels.AbstractGenericParcel;
import dranelio.common.parcels.GenericParcelCreator;
import dranelio.services.common.response.objects.schedule.ScheduleWindowsOverride;

public class ScheduleWindowsOverrideParcel extends AbstractGenericParcel<ScheduleWindowsOverride> implements Parcelable {

    public ScheduleWindowsOverrideParcel(ScheduleWindowsOverride scheduleWindowsOverride) {
        super(scheduleWindowsOverride);
    }

    /**
     * The creator is given the ScheduleWindowsOverride class and a callback. Each value it
     * receives comes back inside a ScheduleWindowsOverrideParcel, not the generic base type.
     */
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<ScheduleWindowsOverride>(ScheduleWindowsOverride.class, new GenericParcelCreator.InstanceGenerator<ScheduleWindowsOverride>() {
        @Override
        public AbstractGenericParcel<ScheduleWindowsOverride> getInstance(ScheduleWindowsOverride t) {
            return new ScheduleWindowsOverrideParcel(t);
        }
    });
}
