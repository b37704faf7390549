/*
 * A single amount in integer cents; 1999 is $19.99.
 */
package dranelio.services.common.response.objects;

public class DebitTransaction {
    /**
     * In cents.
     */
    private int amount;

    public int getAmount() {
        return amount;
    }
}
