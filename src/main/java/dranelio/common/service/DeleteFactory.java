/*
 * Builds a DeletePresenter for one URL. It wraps a new RemoteRestClient together with the host's
 * key-value store in a RestClientWrapper, creates a DeleteService over that wrapper, and wraps the
 * service in DeletePresenterUIWrapper bound to the host activity.
 */
package dranelio.common.service;

import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.service.DeletePresenter;
import dranelio.services.common.service.DeleteService;
import dranelio.services.common.service.DeleteView;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.FragmentListActivity;

public class DeleteFactory {

    public static DeletePresenter createPresenterWithUiWrapper(FragmentListActivity host, DeleteView wrapped, String url) {
        // Each call makes a new REST client and wrapper, so presenters share no client state.
        KeyValueStore store = ServiceFactory.getKeyValueStore(host);
        RemoteRestClient restClient = new RemoteRestClient();
        RestClientWrapper wrapper = new RestClientWrapper(restClient, store);

        DeleteService service = new DeleteService(wrapper, url);

        return new DeletePresenterUIWrapper(host, service, wrapped);
    }
}
