/*
 * Callbacks a view gets after a delete: success, or failure with a message.
 */
package dranelio.services.common.service;

public interface DeleteView {
	void deleteObjectSuccess();

	void deleteObjectFailure(String message);
}
