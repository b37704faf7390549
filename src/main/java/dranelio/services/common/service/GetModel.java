/*
 * Model that fetches a T from a parameter map, in two key variants.
 */
package dranelio.services.common.service;

import java.util.Map;

public interface GetModel<T> {
	T fetchObject(Map<String, Object> params);

	T fetchObjectWithUnregisteredKey(Map<String, Object> params);
}
