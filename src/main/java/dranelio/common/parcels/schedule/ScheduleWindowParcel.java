/*
 * Parcelable wrapper for ScheduleWindow that takes its behaviour from AbstractGenericParcel.
 */
package dranelio.common.parcels.schedule;

import android.os.Parcelable;

import dranelio.common.parcels.AbstractGenericParcel;
import dranelio.common.parcels.GenericParcelCreator;
import dranelio.services.common.response.objects.schedule.ScheduleWindow;

public class ScheduleWindowParcel extends AbstractGenericParcel<ScheduleWindow> implements Parcelable {

    public ScheduleWindowParcel(ScheduleWindow scheduleWindow) {
        super(scheduleWindow);
    }

    /**
     * CREATOR is given the ScheduleWindow class and a callback that wraps each ScheduleWindow in a
     * new ScheduleWindowParcel.
     */
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<ScheduleWindow>(ScheduleWindow.class, new GenericParcelCreator.InstanceGenerator<ScheduleWindow>() {
        @Override
        public AbstractGenericParcel<ScheduleWindow> getInstance(ScheduleWindow t) {
            return new ScheduleWindowParcel(t);
        }
    });
}
