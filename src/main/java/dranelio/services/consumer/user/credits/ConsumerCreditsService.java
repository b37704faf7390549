/*
 * Fetches the user's credits with a GET and claims a promo code with a POST, both through
 * RestClientWrapper, which adds the API key and deserializes the reply.
 */
package dranelio.services.consumer.user.credits;

import dranelio.services.common.response.objects.ConsumerCredit;
import dranelio.services.common.response.objects.ConsumerCredits;

public class ConsumerCreditsService implements ConsumerCreditsModel {

    private RestClientWrapper restClientWrapper;

    public ConsumerCreditsService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public ConsumerCredits getUserCredits() {
        return restClientWrapper.getObject("/api/users/credits", ConsumerCredits.class);
    }

    @Override
    public ConsumerCredit claimCreditWithCode(String promoCode) {
        // A ConsumerCredit with only the code set serves as the request body; postObject
        // serializes it to JSON.
        ConsumerCredit parameterObject = new ConsumerCredit();
        parameterObject.setPromoCreditCode(promoCode);
        return restClientWrapper.postObject("/api/users/credits/claim", parameterObject, ConsumerCredit.class);
    }
}
