/*
 * Starts a post of parameters or of an object; results go to a view, not back.
 */
package dranelio.services.common.service;

import java.util.Map;

public interface PostPresenter<T> {
	void postParams(Map<String, Object> params);

	void postObject(Object object);
}
