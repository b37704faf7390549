/*
 * Posts either a parameter map or a whole object, returning the parsed reply.
 */
package dranelio.services.common.service;

import java.util.Map;

public interface PostModel<T> {
	T postParams(Map<String, Object> params);

	T postObject(Object object);
}
