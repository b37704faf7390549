/*
 * Fetches the user's credits and claims a credit with a promo code, each returning its reply
 * object.
 */
package dranelio.services.consumer.user.credits;

import dranelio.services.common.response.objects.ConsumerCredit;
import dranelio.services.common.response.objects.ConsumerCredits;

public interface ConsumerCreditsModel {
    ConsumerCredits getUserCredits();

    ConsumerCredit claimCreditWithCode(String promoCode);
}
