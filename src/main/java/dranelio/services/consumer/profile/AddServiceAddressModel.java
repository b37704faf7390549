/*
 * Submits a service address and returns the address from the reply.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ServiceAddress;

public interface AddServiceAddressModel {
    ServiceAddress submitServiceAddress(ServiceAddress serviceAddress);
}
