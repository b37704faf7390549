/*
 * A named tax holding its rate as a fraction and its amount in integer cents. All three can be
 * set, but amount cannot be read back.
 */
package dranelio.services.common.response.objects;

public class TaxRate {
    private String name;
    /**
     * A fraction: 0.0825 is 8.25 %.
     */
    private double rate;
    /**
     * In cents.
     */
    private int amount;

    /**
     * The no-arg constructor lets Gson build it; fields start as null and 0.
     */
    public TaxRate() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
