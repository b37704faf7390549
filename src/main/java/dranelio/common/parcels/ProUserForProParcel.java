/*
 * Carries a ProUserForPro through the shared JSON base class, which supplies Parcelable; CREATOR
 * decodes it as ProUserForPro.class and wraps it in a new ProUserForProParcel.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.pro.response.objects.ProUserForPro;

public class ProUserForProParcel extends AbstractGenericParcel<ProUserForPro>{
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<ProUserForPro>(ProUserForPro.class, new GenericParcelCreator.InstanceGenerator<ProUserForPro>() {
        @Override
        public AbstractGenericParcel<ProUserForPro> getInstance(ProUserForPro proUserForPro) {
            return new ProUserForProParcel(proUserForPro);
        }
    });

    public ProUserForProParcel(ProUserForPro proUserForPro){
        super(proUserForPro);
    }
}
