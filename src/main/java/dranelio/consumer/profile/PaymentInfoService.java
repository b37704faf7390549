/*
 * Model behind the payment info presenter. createAndPersistCreditCards remembers the presenter's
 * callback and starts card tokenization, with itself as the tokenization callback. On success it
 * saves the token to the user on a background thread and passes on the returned user. On failure
 * it attaches the errors to the stored user and passes that on instead.
 */
package dranelio.consumer.profile;

import android.content.Context;

import dranelio.common.background.BackgroundRunner;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.CreditCardDetails;
import dranelio.services.common.response.objects.Errors;
import dranelio.services.consumer.profile.ConsumerUserService;

public class PaymentInfoService implements PaymentInfoModel, CardTokenizationCallBack
{
    private ConsumerUserService consumerUserService;
    private BankTokenizationService bankTokenizationService;
    /**
     * Replaced on every createAndPersistCreditCards call; both tokenization outcomes report
     * through it, so it is set before tokenizeCard starts.
     */
    private PaymentInfoCallBack paymentInfoCallBack;

    public PaymentInfoService(Context context, ConsumerUserService consumerUserService)
    {
        this.consumerUserService = consumerUserService;
        bankTokenizationService = new BankTokenizationService(context);
    }

    @Override
    public ConsumerUser getConsumerUser()
    {
        return consumerUserService.getConsumerUser();
    }

    @Override
    public void createAndPersistCreditCards(PaymentInfoCallBack paymentInfoCallBack, CreditCardDetails creditCardDetails)
    {
        this.paymentInfoCallBack = paymentInfoCallBack;

        bankTokenizationService.tokenizeCard(this, creditCardDetails);
    }

    @Override
    public void onSuccess(final String balancedHref, final String stripeToken)
    {
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground()
        {
            @Override
            public void execute()
            {
                ConsumerUser user = consumerUserService.updatePaymentInfo(balancedHref, stripeToken);
                paymentInfoCallBack.updateConsumerUser(user);
            }
        });
    }

    @Override
    public void onFailure(Errors errors)
    {
        // The stored user is reused to carry the errors, and its non-null errors make the
        // presenter treat it as a failure.
        ConsumerUser consumerUser = getConsumerUser();
        consumerUser.setErrors(errors);
        paymentInfoCallBack.updateConsumerUser(consumerUser);
    }
}
