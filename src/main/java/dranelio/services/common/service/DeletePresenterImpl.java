/*
 * Runs a delete through the model and sends the outcome to the view. A response with null errors
 * counts as success. Otherwise the view gets the first error string, or a generic message when no
 * error strings exist.
 */
package dranelio.services.common.service;

import dranelio.services.common.response.objects.ResponseObject;

public class DeletePresenterImpl implements DeletePresenter {

	private DeleteModel model;
	private DeleteView view;
	
	public DeletePresenterImpl(DeleteModel model, DeleteView view) {
		this.model = model;
		this.view = view;
	}
	
	@Override
	public void deleteObject() {
		callView(model.deleteObject());
	}
	
	private void callView(ResponseObject responseObject) {
		// With no view attached, the model call still runs but its result is thrown away.
		if (view != null) {
			if (responseObject.getErrors() == null) {
				view.deleteObjectSuccess();
			} else {
				String[] errors = responseObject.getErrorsString();
				if (errors != null) {
					String errorMessage = errors[0];
					view.deleteObjectFailure(errorMessage);
				} else {
					view.deleteObjectFailure("Something went wrong.  Please try again.");					
				}
			}
		}
	}
}
