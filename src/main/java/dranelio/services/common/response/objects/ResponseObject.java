/*
 * A concrete AbstractResponseObject that adds no fields or methods.
 */
package dranelio.services.common.response.objects;

public class ResponseObject extends AbstractResponseObject {

}
