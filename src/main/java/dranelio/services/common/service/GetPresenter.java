/*
 * Starts a fetch of T from parameters; returns nothing, so results must reach a view.
 */
package dranelio.services.common.service;

import java.util.Map;

public interface GetPresenter<T> {
	void fetchObject(Map<String, Object> params);

	void fetchObjectWithUnregisteredKey(Map<String, Object> params);
}
