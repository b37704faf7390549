/*
 * Carries CreditCardDetails through the shared JSON base class; CREATOR decodes it with
 * CreditCardDetails.class, and the generator rebuilds a CreditCardDetailsParcel around the result,
 * so it unparcels as this subclass.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.common.response.objects.CreditCardDetails;

public class CreditCardDetailsParcel extends AbstractGenericParcel<CreditCardDetails> implements Parcelable{
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<CreditCardDetails>(CreditCardDetails.class, new GenericParcelCreator.InstanceGenerator<CreditCardDetails>() {
        @Override
        public AbstractGenericParcel<CreditCardDetails> getInstance(CreditCardDetails creditCardDetails) {
            return new CreditCardDetailsParcel(creditCardDetails);
        }
    });


    public CreditCardDetailsParcel(CreditCardDetails creditCardDetails) {
        super(creditCardDetails);
    }
}
