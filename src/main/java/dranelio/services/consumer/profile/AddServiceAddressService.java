/*
 * Posts a service address to the server and, when the server accepts it, refreshes the cached
 * consumer user so later reads include the change. The server's reply is returned in either case,
 * so the caller decides what to show.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.consumer.user.credits.RestClientWrapper;

public class AddServiceAddressService implements AddServiceAddressModel {
	private final RestClientWrapper restClientWrapper;
	private final ConsumerUserService consumerUserService;

	public AddServiceAddressService(RestClientWrapper restClientWrapper, ConsumerUserService consumerUserService) {
		this.restClientWrapper = restClientWrapper;
		this.consumerUserService = consumerUserService;
	}

	@Override
	public ServiceAddress submitServiceAddress(ServiceAddress serviceAddress) {
		ServiceAddress serviceAddressReturned = restClientWrapper
				.postObject("/api/users/service_address", serviceAddress, ServiceAddress.class);

		// The refresh runs only when the reply has no errors, and fetchConsumerUserFromServer in
		// turn does nothing unless an API key is stored.
		if (serviceAddressReturned.getErrors() == null) {
			consumerUserService.fetchConsumerUserFromServer();
		}
		return serviceAddressReturned;
	}
}
