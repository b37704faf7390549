/*
 * Passes the partner-link form fields to the model, then shows success or the first error message
 * on the view, depending on whether the returned response carries errors.
 */
package dranelio.services.consumer.integrationpartner;

import dranelio.services.common.response.objects.AddIntegrationPartner;

public class ConsumerAddIntegrationPartnerPresenter {
    private ConsumerAddIntegrationPartnerModel model;
    private ConsumerAddIntegrationPartnerView view;

    public ConsumerAddIntegrationPartnerPresenter(ConsumerAddIntegrationPartnerModel model, ConsumerAddIntegrationPartnerView view) {
        this.model = model;
        this.view = view;
    }

    public void addIntegrationPartner(int integrationPartnerId, String name, String email, String zipcode) {
        AddIntegrationPartner integrationPartner = this.model.addIntegrationPartner(integrationPartnerId, name, email, zipcode);
        // A null errors object is the only success signal; nothing else from the response is
        // passed to the view.
        if (integrationPartner.getErrors() == null) { //success
            this.view.success();
        } else { //failure
            // Only the first entry of the error strings is shown to the user.
            this.view.failure(integrationPartner.getErrorsString()[0]);
        }
    }
}
