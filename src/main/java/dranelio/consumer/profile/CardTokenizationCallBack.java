package dranelio.consumer.profile;

import dranelio.services.common.response.objects.Errors;

/**
 * Result of tokenizing a card with the payment processors.
 */
public interface CardTokenizationCallBack
{
    void onSuccess(String balancedHref, String stripeToken);

    void onFailure(Errors errors);
}
