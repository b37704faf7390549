/*
 * Builds a ready-to-use POST presenter for one endpoint. The activity provides the key-value
 * store, and a new REST client is wrapped together with that store. A PostService over that client
 * sends to the given endpoint and response type. The service and view are then returned inside a
 * PostPresenterUIWrapper.
 */
package dranelio.common.service;

import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostService;
import dranelio.services.common.service.PostView;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.FragmentListActivity;

public class PostFactory {

	/**
	 * Shorthand overload that passes a null response key to the five-argument version.
	 */
	public static <T extends AbstractResponseObject> PostPresenter<T> createPresenterWithUIWrapper(FragmentListActivity activity, 
			PostView<T> postView, String endPoint, Class<T> responseObjectType) {
		return createPresenterWithUIWrapper(activity, postView, endPoint, responseObjectType, null);
	}
	
	public static <T extends AbstractResponseObject> PostPresenter<T> createPresenterWithUIWrapper(FragmentListActivity activity, 
			PostView<T> postView, String endPoint, Class<T> responseObjectType, String responseKey) {
		// Each call builds its own client, wrapper and service; nothing is shared between
		// presenters made by separate calls.
		KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(activity);
		RemoteRestClient remoteRestClient = new RemoteRestClient();
		RestClientWrapper restClientWrapper = new RestClientWrapper(remoteRestClient, keyValueStore);
		PostService<T> genericPostService = new PostService<T>(restClientWrapper, endPoint, responseObjectType, responseKey);
		return new PostPresenterUIWrapper<T>(activity, genericPostService, postView);
	}

}
