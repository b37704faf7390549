/*
 * Checks that the signed-in consumer has at least one saved service address, then asks the model
 * to post an immediate booking and hands the outcome to the view. A response whose errors object
 * is null counts as success and is passed on whole. Any other response shows its first error
 * message. The model, view and user service are all supplied through the constructor.
 */
package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.consumer.profile.ConsumerUserService;

/**
 * Sends an immediate booking for the chosen service address and reports the result to the view.
 */
public class BookingInfoActionNowFragmentPresenter {
    private BookingInfoActionNowFragmentModel model;
    private BookingInfoActionNowFragmentView view;
    private ConsumerUserService consumerUserService;

    public BookingInfoActionNowFragmentPresenter(BookingInfoActionNowFragmentModel model, BookingInfoActionNowFragmentView view, ConsumerUserService consumerUserService) {
        this.model = model;
        this.view = view;
        this.consumerUserService = consumerUserService;
    }

    public void submitNowRequest(int jobInfoId, int pro, int serviceAddress) {
        ConsumerUser consumerUser = consumerUserService.getConsumerUser();

        // A null address array and an empty one both count as having no address. Returning here
        // means the model is never called, so no request goes out.
        if( consumerUser.getServiceAddresses() == null || consumerUser.getServiceAddresses().length <= 0  ){
            view.renderOnConfirmFailure("Please add an address to your account");
            return;
        }

        ProJobRequestResponseArray response = model.submitNowJobRequest(jobInfoId, pro, serviceAddress);

        if (response.getErrors() == null) {
            view.renderOnConfirmSuccess(response);
        } else {
            // Only the first message in the error list reaches the view.
            view.renderOnConfirmFailure(response.getErrors().getErrors()[0]);
        }
    }
}
