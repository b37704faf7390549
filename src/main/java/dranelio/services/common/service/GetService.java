/*
 * Fetches a response of type T from a fixed path through the REST client wrapper. When a JSON
 * wrapper name is set, the wrapper-aware client call is used. The path, the response class and the
 * wrapper name are fixed when the service is built.
 */
package dranelio.services.common.service;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.Map;

public class GetService<T extends AbstractResponseObject> implements GetModel<T>{

	private RestClientWrapper restClientWrapper;
	private String path;
	private Class<T> responseClass;
	private String jsonWrapper;
	
	public GetService(RestClientWrapper restClientWrapper, String path, Class<T> responseClass) {
		// The three-argument constructor passes a null wrapper name, so fetchObject always takes
		// the unwrapped branch.
		this(restClientWrapper, path, responseClass, null);
	}
	
	public GetService(RestClientWrapper restClientWrapper, String path, Class<T> responseClass, String jsonWrapper) {
		this.restClientWrapper = restClientWrapper;
		this.path = path;
		this.responseClass = responseClass;
		this.jsonWrapper = jsonWrapper;
	}

	@Override
	public T fetchObject(Map<String, Object> requestParams) {
		// A null or empty wrapper name both lead to the plain call, so "" behaves the same as no
		// wrapper.
		if (jsonWrapper != null && !jsonWrapper.isEmpty()) {
			return restClientWrapper.getObject(path, requestParams, responseClass, jsonWrapper); 
		} else {
			return restClientWrapper.getObject(path, requestParams, responseClass);
		}
	}

	@Override
	public T fetchObjectWithUnregisteredKey(Map<String, Object> requestParams) {
		// This path ignores jsonWrapper even when it is set.
		return restClientWrapper.getObjectWithUnregisteredKey(path, requestParams, responseClass);
	}
}
