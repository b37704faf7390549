/*
 * Carries a Jobs object through the shared JSON base class; CREATOR decodes it as Jobs.class and
 * wraps it in a new JobsParcel.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.common.response.objects.jobs.Jobs;

public class JobsParcel extends AbstractGenericParcel<Jobs> implements Parcelable{
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<Jobs>(Jobs.class, new GenericParcelCreator.InstanceGenerator<Jobs>() {
        @Override
        public AbstractGenericParcel<Jobs> getInstance(Jobs jobs) {
            return new JobsParcel(jobs);
        }
    });
    public JobsParcel(Jobs jobs) {
        super(jobs);
    }
}
