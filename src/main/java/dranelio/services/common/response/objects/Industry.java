/*
 * Has no fields, so Gson drops every key of an industry object.
 */
package dranelio.services.common.response.objects;

public class Industry {
}
