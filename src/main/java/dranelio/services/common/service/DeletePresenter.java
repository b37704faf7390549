/*
 * Presenter side of a delete, started with no arguments and returning nothing.
 */
package dranelio.services.common.service;

public interface DeletePresenter {
	void deleteObject();
}
