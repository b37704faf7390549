/*
 * Fetches one response object of type T through the model and sends it to the view on success. On
 * failure it passes a single message instead. The two fetch methods differ only in which model
 * call they make, and both share the same result handling.
 */
package dranelio.services.common.service;

import dranelio.services.common.response.objects.AbstractResponseObject;

import java.util.Map;

public class GetPresenterImpl<T extends AbstractResponseObject> implements GetPresenter<T> {

	private GetModel<T> model;
	private GetView<T> view;
	
	public GetPresenterImpl(GetModel<T> model, GetView<T> view) {
		this.model = model;
		this.view = view;
	}
	
	@Override
	public void fetchObject(Map<String, Object> params) {
		callView(model.fetchObject(params));		
	}
	
	@Override
	public void fetchObjectWithUnregisteredKey(Map<String, Object> params) {
		callView(model.fetchObjectWithUnregisteredKey(params));	
	}

	private void callView(T responseObject) {
		if (view != null) {
			// Success is decided only by getErrors() being null. The whole response object goes to
			// the view unchanged.
			if (responseObject.getErrors() == null) {
				view.fetchObjectSuccess(responseObject);
			} else {
				String[] errors = responseObject.getErrorsString();
				if (errors != null) {
					// Only the first error string reaches the view; any later entries are dropped.
					String errorMessage = errors[0];
					view.fetchObjectFailure(errorMessage);
				} else {
					view.fetchObjectFailure("Something went wrong.  Please try again.");					
				}
			}
		}
	}
}
