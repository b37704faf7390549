/*
 * Submits a service address through the model and shows on the view either success or the first
 * error message from the returned address.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.response.objects.ServiceAddress;

public class AddServiceAddressPresenter {

	private AddServiceAddressModel model;
	protected AddServiceAddressView view;

	public AddServiceAddressPresenter(AddServiceAddressModel model, AddServiceAddressView view) {
		this.model = model;
		this.view = view;
	}

	/**
	 * Despite its name, this submits a service address and takes a whole ServiceAddress object
	 * rather than separate fields.
	 */
	public void submitPersonalInfo(ServiceAddress serviceAddress) {
		ServiceAddress serviceAddressReturned = this.model.submitServiceAddress(serviceAddress);
		if (serviceAddressReturned.getErrors() == null) { //success
			this.view.renderSubmitSuccess();
		} else { //failure
			String[] errorMessages = serviceAddressReturned.getErrors().getErrors();
			this.view.renderSubmitError(errorMessages[0]);
		}
	}
}
