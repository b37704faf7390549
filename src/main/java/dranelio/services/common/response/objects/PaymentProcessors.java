/*
 * Reply read from payment_processors; the list starts empty, so a missing key yields no
 * processors.
 */
package dranelio.services.common.response.objects;

import java.util.ArrayList;
import java.util.List;

public class PaymentProcessors extends AbstractResponseObject {
    private List<PaymentProcessor> paymentProcessors = new ArrayList<PaymentProcessor>();

    public List<PaymentProcessor> getPaymentProcessors() {
        return paymentProcessors;
    }
}
