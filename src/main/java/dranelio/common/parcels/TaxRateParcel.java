/*
 * Parcelable wrapper for TaxRate that leaves the packing logic to AbstractGenericParcel.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.common.response.objects.TaxRate;

public class TaxRateParcel extends AbstractGenericParcel<TaxRate> implements Parcelable {

    public TaxRateParcel(TaxRate taxRate) {
        super(taxRate);
    }

    /**
     * The creator gets the TaxRate class and a callback that wraps a TaxRate in this parcel type.
     */
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<TaxRate>(TaxRate.class, new GenericParcelCreator.InstanceGenerator<TaxRate>() {
        @Override
        public AbstractGenericParcel<TaxRate> getInstance(TaxRate t) {
            return new TaxRateParcel(t);
        }
    });
}
