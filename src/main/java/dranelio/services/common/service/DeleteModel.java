/*
 * Model side of a delete: runs it and returns the server's reply.
 */
package dranelio.services.common.service;

import dranelio.services.common.response.objects.ResponseObject;

public interface DeleteModel {
	ResponseObject deleteObject();
}
