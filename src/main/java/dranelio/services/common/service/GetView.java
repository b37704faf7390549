/*
 * Callbacks for a fetch: the fetched object, or a failure message.
 */
package dranelio.services.common.service;

public interface GetView<T> {
	void fetchObjectSuccess(T object);

	void fetchObjectFailure(String message);
}
