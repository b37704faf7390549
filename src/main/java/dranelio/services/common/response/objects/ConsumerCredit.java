package dranelio.services.common.response.objects;

/**
 * A credit of the user. Also the body of a claim, with only the promo code set; the claim's reply
 * carries the user's available credits.
 */
public class ConsumerCredit extends AbstractResponseObject {
    private String promoCreditCode;
    private double amount;
    private Double availableCredits;

    public ConsumerCredit() {
    }

    public void setPromoCreditCode(String promoCreditCode) {
        this.promoCreditCode = promoCreditCode;
    }

    public double getAmount() {
        return amount;
    }

    public Double getAvailableCredits() {
        return availableCredits;
    }
}
