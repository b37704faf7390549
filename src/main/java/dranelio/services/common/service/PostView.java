/*
 * Callbacks after a post: the reply object, or a failure message.
 */
package dranelio.services.common.service;

public interface PostView<T> {
	void postObjectSuccess(T object);

	void postObjectFailure(String message);
}
