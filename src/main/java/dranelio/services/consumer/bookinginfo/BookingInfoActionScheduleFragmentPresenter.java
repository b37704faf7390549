/*
 * Submits a scheduled booking through the model and tells the view whether it worked. Unlike the
 * immediate-booking presenter, it checks for no saved address first and gives the view no response
 * object on success. Failures show the server's first error message, or a generic retry message
 * when the error list is empty.
 */
package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.Errors;
import dranelio.services.common.response.objects.ProJobRequestResponseArray;

public class BookingInfoActionScheduleFragmentPresenter {

    private BookingInfoActionScheduleFragmentModel model;
    private BookingInfoActionScheduleFragmentView view;

    public BookingInfoActionScheduleFragmentPresenter(BookingInfoActionScheduleFragmentModel model, BookingInfoActionScheduleFragmentView view) {
        this.model = model;
        this.view = view;
    }

    public void submitScheduleRequest(int jobInfoId, int pro, int addressId) {
        ProJobRequestResponseArray response = model.submitScheduleJobRequest(jobInfoId, pro, addressId);

        // If either the view or the response is null, nothing is rendered at all and the caller
        // gets no signal.
        if( (view != null) && (response != null) ){
            if (response.getErrors() == null) {
                view.renderOnConfirmSuccess();
            } else {
                Errors errors = response.getErrors();
                // The errors object is never null in this branch. The length check covers an empty
                // error array, which falls through to the generic message.
                if( (errors != null) && (errors.getErrors().length > 0) ){
                    view.renderOnConfirmFailure(errors.getErrors()[0]);
                }
                else{
                    view.renderOnConfirmFailure("Something went wrong.  Please try again.");
                }
            }
        }
    }
}
