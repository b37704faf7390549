package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.ResponseObject;

/**
 * Cancels the open request and tells the view the outcome (the first error message on failure).
 */
public class ContactingProPresenter {
    private ContactingProService service;
    private ContactingProView view;

    public ContactingProPresenter(ContactingProService service, ContactingProView view) {
        this.service = service;
        this.view = view;
    }

    public void cancelOpenJobRequest() {
        ResponseObject response = service.cancelOpenJobRequest();
        if (response.getErrors() == null) {
            view.cancelJobSuccess();
        } else {
            view.cancelJobfailure(response.getErrorsString()[0]);
        }
    }
}
