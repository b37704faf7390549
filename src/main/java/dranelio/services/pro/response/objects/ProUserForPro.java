/*
 * An empty type: no fields, no methods, only the default constructor.
 */
package dranelio.services.pro.response.objects;

public class ProUserForPro {
}
