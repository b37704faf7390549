/*
 * Checkout reply carrying request_id, which is 0 when that key is missing.
 */
package dranelio.services.common.response.objects;

public class CheckoutResponse extends AbstractResponseObject {
    private int requestId;

    public int getRequestId() {
        return requestId;
    }
}
