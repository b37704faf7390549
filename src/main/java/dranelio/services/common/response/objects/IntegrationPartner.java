/*
 * Describes one integration partner for a response: its id, whether it is activated, and the
 * opt-in form to show, held as an IntegrationPartnerAlertInfo.
 */
package dranelio.services.common.response.objects;

import java.io.Serializable;

public class IntegrationPartner extends AbstractResponseObject implements Serializable {

    private int integrationPartnerId;
    /**
     * Starts as an empty form object, so getOptInForm returns non-null unless null is passed to
     * the setter.
     */
    private IntegrationPartnerAlertInfo optInForm = new IntegrationPartnerAlertInfo();
    private boolean activated;

    public int getIntegrationPartnerId() {
        return integrationPartnerId;
    }

    public void setIntegrationPartnerId(int integrationPartnerId) {
        this.integrationPartnerId = integrationPartnerId;
    }

    public IntegrationPartnerAlertInfo getOptInForm() {
        return optInForm;
    }

    public void setOptInForm(IntegrationPartnerAlertInfo optInForm) {
        this.optInForm = optInForm;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
