/*
 * Submits the four personal-info fields through the model and tells the view whether the server
 * accepted them.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;

public class AddPersonalInfoPresenter {
	private AddPersonalInfoModel model;
	protected AddPersonalInfoView view;

	public AddPersonalInfoPresenter(AddPersonalInfoModel model, AddPersonalInfoView view) {
		this.model = model;
		this.view = view;
	}

	public void submitPersonalInfo(String firstName, String lastName,
			String mobileNumber, String homeNumber) {
		ConsumerUser consumerUser = this.model.submitPersonalInfo(firstName, lastName, mobileNumber, homeNumber);
		if (consumerUser.getErrors() == null) { //success
			this.view.renderSubmitSuccess();
		} else { //failure
			// The message is read from the nested errors object's array, not through
			// getErrorsString as the login and partner presenters do; only the first entry is
			// rendered.
			String[] errorMessages = consumerUser.getErrors().getErrors();
			this.view.renderSubmitError(errorMessages[0]);
		}
	}
}
