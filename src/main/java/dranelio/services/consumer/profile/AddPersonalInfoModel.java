/*
 * Submits a consumer's first and last name and mobile and home numbers, returning the user.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;

public interface AddPersonalInfoModel {
    ConsumerUser submitPersonalInfo(String firstName, String lastName, String mobileNumber, String homeNumber);
}
