/*
 * Carries an OrganizationService through the shared JSON base class; CREATOR decodes the string as
 * OrganizationService.class, with HCTime values handled by the creator's deserializer, and wraps
 * the result in a new OrganizationServiceParcel.
 */
package dranelio.common.parcels;

import android.os.Parcelable;

import dranelio.services.common.response.objects.jobs.OrganizationService;

public class OrganizationServiceParcel extends AbstractGenericParcel<OrganizationService> implements Parcelable {
    public static Parcelable.Creator CREATOR = new GenericParcelCreator<OrganizationService>(OrganizationService.class, new GenericParcelCreator.InstanceGenerator<OrganizationService>() {
        @Override
        public AbstractGenericParcel<OrganizationService> getInstance(OrganizationService organizationService) {
            return new OrganizationServiceParcel(organizationService);
        }
    });

    public OrganizationServiceParcel(OrganizationService organizationService) {
        super(organizationService);
    }
}
