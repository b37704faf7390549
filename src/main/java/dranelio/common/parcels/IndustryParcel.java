/*
 * Carries an Industry through the shared JSON base class; CREATOR decodes it as Industry.class and
 * wraps the result in a new IndustryParcel.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.common.response.objects.Industry;

public class IndustryParcel extends AbstractGenericParcel<Industry> implements Parcelable {
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<Industry>(Industry.class, new GenericParcelCreator.InstanceGenerator<Industry>() {
        @Override
        public AbstractGenericParcel<Industry> getInstance(Industry industry) {
            return new IndustryParcel(industry);
        }
    });

    public IndustryParcel(Industry industry) {
        super(industry);
    }
}
