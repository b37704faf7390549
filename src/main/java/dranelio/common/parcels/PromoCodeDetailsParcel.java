/*
 * Carries PromoCodeDetails through the shared JSON base class; CREATOR decodes the string as
 * PromoCodeDetails.class, and the generator wraps the result in a new PromoCodeDetailsParcel, so
 * the reader gets this subclass.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.common.response.objects.PromoCodeDetails;

public class PromoCodeDetailsParcel extends AbstractGenericParcel<PromoCodeDetails> implements Parcelable{
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<PromoCodeDetails>(PromoCodeDetails.class, new GenericParcelCreator.InstanceGenerator<PromoCodeDetails>() {
        @Override
        public AbstractGenericParcel<PromoCodeDetails> getInstance(PromoCodeDetails promoCodeDetails) {
            return new PromoCodeDetailsParcel(promoCodeDetails);
        }
    });

    public PromoCodeDetailsParcel(PromoCodeDetails promoCodeDetails) {
        super(promoCodeDetails);
    }
}
