/*
 * Adapts ConsumerUserService to the AddPersonalInfoModel interface. The update, including the
 * local caching of the returned user, happens in ConsumerUserService.updatePersonalInfo.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;

public class AddPersonalInfoService implements AddPersonalInfoModel {
	private ConsumerUserService consumerUserService;

	public AddPersonalInfoService(ConsumerUserService consumerUserService) {
		this.consumerUserService = consumerUserService;
	}

	@Override
	public ConsumerUser submitPersonalInfo(String firstName, String lastName,
			String mobileNumber, String homeNumber) {
		return consumerUserService.updatePersonalInfo(firstName, lastName, mobileNumber, homeNumber);
	}
}
