/*
 * Sends either a parameter map or a whole object to the model as a POST and reports the result to
 * the view. Both methods apply the same rule: null errors means success and the response is passed
 * on. Otherwise the first error string is sent, or a generic message when there are none.
 */
package dranelio.services.common.service;

import dranelio.services.common.response.objects.AbstractResponseObject;

import java.util.Map;

public class PostPresenterImpl<T extends AbstractResponseObject> implements PostPresenter<T> {

	private PostModel<T> model;
	private PostView view;
	
	/**
	 * The constructor takes raw model and view types, so the compiler does not check that the
	 * model produces T.
	 */
	public PostPresenterImpl(PostModel model, PostView view) {
		this.model = model;
		this.view = view;
	}
	
	@Override
	public void postParams(Map<String, Object> params) {
		AbstractResponseObject responseObject = model.postParams(params);
		if (view != null) {
			if (responseObject.getErrors() == null) {
				// The view receives the response as an AbstractResponseObject, so it must cast it
				// to reach fields specific to T.
				view.postObjectSuccess(responseObject);
			} else {
				String[] errors = responseObject.getErrorsString();
				if (errors != null) {
					String errorMessage = errors[0];
					view.postObjectFailure(errorMessage);
				} else {
					view.postObjectFailure("Something went wrong.  Please try again.");					
				}
			}
		}		
	}

	@Override
	public void postObject(Object object) {
		// The object is passed to the model unchanged; turning it into a request body happens in
		// the model.
		AbstractResponseObject responseObject = model.postObject(object);
		if (view != null) {
			if (responseObject.getErrors() == null) {
				view.postObjectSuccess(responseObject);
			} else {
				String[] errors = responseObject.getErrorsString();
				if (errors != null) {
					String errorMessage = errors[0];
					view.postObjectFailure(errorMessage);
				} else {
					view.postObjectFailure("Something went wrong.  Please try again.");					
				}
			}
		}		
	}
}
