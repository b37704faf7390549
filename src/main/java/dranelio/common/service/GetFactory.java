/*
 * Builds GetPresenter instances for one URL and response class. Every path creates a new
 * RemoteRestClient, wraps it with the host's key-value store in a RestClientWrapper, and builds a
 * GetService over it. The plain variants return GetPresenterImpl and need only a Context. The
 * UI-wrapper variants need a FragmentListActivity and return GetPresenterUIWrapper bound to it.
 * The four-argument overloads forward with a null arrayPropertyName.
 */
package dranelio.common.service;

import android.content.Context;

import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetPresenterImpl;
import dranelio.services.common.service.GetService;
import dranelio.services.common.service.GetView;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.FragmentListActivity;

public class GetFactory {

    /**
     * Delegates with a null arrayPropertyName, which GetService receives as its last argument.
     */
    public static <T extends AbstractResponseObject> GetPresenter<T> createPresenter(Context host, GetView<T> wrapped, String url, Class<T> responseClass) {
        return createPresenter(host, wrapped, url, responseClass, null);
    }

    public static <T extends AbstractResponseObject> GetPresenter<T> createPresenter(Context host, GetView<T> wrapped, String url, Class<T> responseClass, String arrayPropertyName) {
        KeyValueStore store = ServiceFactory.getKeyValueStore(host);
        RemoteRestClient restClient = new RemoteRestClient();
        RestClientWrapper wrapper = new RestClientWrapper(restClient, store);

        // responseClass and arrayPropertyName pass straight to GetService, which uses them for the
        // response type.
        GetService<T> service = new GetService<T>(wrapper, url, responseClass, arrayPropertyName);

        return new GetPresenterImpl<T>(service, wrapped);
    }

    /**
     * Same as the plain overload, but the host must be a FragmentListActivity because the result
     * is wrapped for UI use.
     */
    public static <T extends AbstractResponseObject> GetPresenter<T> createPresenterWithUiWrapper(FragmentListActivity host, GetView<T> wrapped, String url, Class<T> responseClass) {
        return createPresenterWithUiWrapper(host, wrapped, url, responseClass, null);
    }

    public static <T extends AbstractResponseObject> GetPresenter<T> createPresenterWithUiWrapper(FragmentListActivity host, GetView<T> wrapped, String url, Class<T> responseClass, String arrayPropertyName) {
        KeyValueStore store = ServiceFactory.getKeyValueStore(host);
        RemoteRestClient restClient = new RemoteRestClient();
        RestClientWrapper wrapper = new RestClientWrapper(restClient, store);

        GetService<T> service = new GetService<T>(wrapper, url, responseClass, arrayPropertyName);

        // Unlike createPresenter, the view goes through GetPresenterUIWrapper together with the
        // host activity, not GetPresenterImpl.
        return new GetPresenterUIWrapper<T>(host, service, wrapped);
    }
}
