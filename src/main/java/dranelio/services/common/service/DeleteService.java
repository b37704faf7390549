package dranelio.services.common.service;

import dranelio.services.common.response.objects.ResponseObject;
import dranelio.services.consumer.user.credits.RestClientWrapper;

/**
 * Sends a DELETE to one path with the stored API key.
 */
public class DeleteService implements DeleteModel {

	private RestClientWrapper restClientWrapper;
	private String url;

	public DeleteService(RestClientWrapper restClientWrapper, String url) {
		this.restClientWrapper = restClientWrapper;
		this.url = url;
	}

	@Override
	public ResponseObject deleteObject() {
		return restClientWrapper.deleteObject(url);
	}
}
