/*
 * Carries a Pro through the shared JSON base class; CREATOR decodes it as Pro.class and wraps the
 * result in a new ProParcel.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.common.response.objects.Pro;

public class ProParcel extends AbstractGenericParcel<Pro> implements Parcelable{
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<Pro>(Pro.class, new GenericParcelCreator.InstanceGenerator<Pro>() {
        @Override
        public AbstractGenericParcel<Pro> getInstance(Pro pro) {
            return new ProParcel(pro);
        }
    });


    public ProParcel(Pro pro) {
        super(pro);
    }
}
