/*
 * Wraps an array of organization services that reads back as an empty array rather than null,
 * whether it was never set or was set to null.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class OrganizationServices extends AbstractResponseObject {
	
	private OrganizationService[] services; 
	
	public OrganizationServices() {
		services = new OrganizationService[0];
	}
	
	public OrganizationService[] getServices() {
		if(services == null) {
			services = new OrganizationService[0];
		}
		return services;
	}

	public void setServices(OrganizationService[] services) {
		this.services = services;
	}
	
}
