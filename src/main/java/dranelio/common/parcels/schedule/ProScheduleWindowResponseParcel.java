/*
 * Parcelable wrapper for ProScheduleWindowResponse that hands its behaviour to
 * AbstractGenericParcel and GenericParcelCreator. It only supplies the value type and a way to
 * build this subclass.
 */
package dranelio.common.parcels.schedule;

import android.os.Parcelable;

import dranelio.common.parcels.AbstractGenericParcel;
import dranelio.common.parcels.GenericParcelCreator;
import dranelio.services.common.response.objects.schedule.ProScheduleWindowResponse;

public class ProScheduleWindowResponseParcel extends AbstractGenericParcel<ProScheduleWindowResponse> implements Parcelable {

    public ProScheduleWindowResponseParcel(ProScheduleWindowResponse proScheduleWindowResponse) {
        super(proScheduleWindowResponse);
    }

    /**
     * The class token names the value type. The callback returns a ProScheduleWindowResponseParcel
     * so that rebuilt objects keep this concrete type.
     */
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<ProScheduleWindowResponse>(ProScheduleWindowResponse.class, new GenericParcelCreator.InstanceGenerator<ProScheduleWindowResponse>() {
        @Override
        public AbstractGenericParcel<ProScheduleWindowResponse> getInstance(ProScheduleWindowResponse t) {
            return new ProScheduleWindowResponseParcel(t);
        }
    });
}
