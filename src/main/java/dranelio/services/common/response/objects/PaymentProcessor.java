package dranelio.services.common.response.objects;

/**
 * A payment processor the back-end uses, with its publishable key.
 */
public class PaymentProcessor {
    private String name;
    private String key;

    public boolean isStripe() {
        return "stripe".equalsIgnoreCase(name);
    }

    public String getKey() {
        return key;
    }
}
