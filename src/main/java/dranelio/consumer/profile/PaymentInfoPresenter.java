/*
 * Connects the payment info screen to its model. It loads the stored user for display and forwards
 * new card details to the model. The model's answer goes to the view as success or failure,
 * depending on whether the returned user carries errors.
 */
package dranelio.consumer.profile;

import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.CreditCardDetails;

public class PaymentInfoPresenter implements PaymentInfoCallBack
{
    private PaymentInfoView view;
    private PaymentInfoModel model;

    public PaymentInfoPresenter(PaymentInfoModel model, PaymentInfoView view)
    {
        this.model = model;
        this.view = view;
    }

    public void getStoredConsumerUserInfo()
    {
        ConsumerUser consumerUser = model.getConsumerUser();
        view.showPaymentInfo(consumerUser);
    }

    public void update(CreditCardDetails creditCardDetails)
    {
        model.createAndPersistCreditCards(this, creditCardDetails);
    }

    @Override
    public void updateConsumerUser(ConsumerUser consumerUser)
    {
        // Any non-null Errors object, even one holding an empty array, counts as a failure.
        if(consumerUser.getErrors() == null)
        {
            view.updateSuccess(consumerUser);
        } else
        {
            String errorMessage = getErrorMessage(consumerUser);
            view.updateFailure(errorMessage);
        }
    }

    /**
     * Uses the first message when there is one, so ["Card not valid"] yields "Card not valid"; a
     * null or empty array yields the generic text.
     */
    private String getErrorMessage(ConsumerUser consumerUser)
    {
        String[] errors = consumerUser.getErrors().getErrors();

        if(errors != null && errors.length > 0)
        {
            return consumerUser.getErrors().getErrors()[0];
        }

        return "Error updating card details";
    }
}
