/*
 * POSTs either a parameter map or an object to a fixed path and reads the reply as the given
 * response class. A non-empty wrapper name makes it use the wrapper-aware client call. Both
 * methods decide between the two calls in the same way.
 */
package dranelio.services.common.service;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.Map;

public class PostService<T extends AbstractResponseObject> implements PostModel<T> {

	private RestClientWrapper restClientWrapper;
	private String path;
	private Class<T> responseClass;
	private String jsonWrapper;
	
	
	
	public PostService(RestClientWrapper restClientWrapper, String path, Class<T> responseClass,
			String jsonWrapper) {
		super();
		this.restClientWrapper = restClientWrapper;
		this.path = path;
		this.responseClass = responseClass;
		this.jsonWrapper = jsonWrapper;
	}

	@Override
	public T postParams(Map<String, Object> requestParams) {
		// A null or zero-length wrapper name selects the plain overload; this matches the check in
		// GetService.
		if (jsonWrapper != null && jsonWrapper.length() != 0) { 
			return restClientWrapper.postParams(path, requestParams, responseClass, jsonWrapper);
		} else {
			return restClientWrapper.postParams(path, requestParams, responseClass);
		}
	}	
	@Override
	public T postObject(Object object) {
		// The same wrapper rule applies to object bodies, so one service instance treats both
		// kinds of post consistently.
		if (jsonWrapper != null && jsonWrapper.length() != 0) {
			return restClientWrapper.postObject(path, object, responseClass, jsonWrapper);
		} else {
			return restClientWrapper.postObject(path, object, responseClass);
		}
	}
}
