/*
 * The user's credits; the array stays empty when the credits key is absent.
 */
package dranelio.services.common.response.objects;

public class ConsumerCredits extends AbstractResponseObject {
    private ConsumerCredit[] credits = new ConsumerCredit[0];

    public ConsumerCredit[] getCredits() {
        return credits;
    }
}
