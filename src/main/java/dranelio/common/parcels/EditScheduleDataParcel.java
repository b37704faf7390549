/*
 * Passes an EditScheduleData through the shared JSON base class; CREATOR decodes it as
 * EditScheduleData.class, and the generator wraps the result in a new EditScheduleDataParcel,
 * keeping the subclass on the reading side.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.pro.job.add.EditScheduleData;

public class EditScheduleDataParcel extends AbstractGenericParcel<EditScheduleData> implements Parcelable{
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<EditScheduleData>(EditScheduleData.class, new GenericParcelCreator.InstanceGenerator<EditScheduleData>() {
        @Override
        public AbstractGenericParcel<EditScheduleData> getInstance(EditScheduleData editScheduleData) {
            return new EditScheduleDataParcel(editScheduleData);
        }
    });

    public EditScheduleDataParcel(EditScheduleData editScheduleData) {
        super(editScheduleData);
    }
}
