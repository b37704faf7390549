/*
 * Builds a nested request body that asks the server to link the consumer to an integration
 * partner, and returns the reply deserialized as AddIntegrationPartner. The unregistered API key
 * is read from the EnvironmentConfig singleton at construction, while the request itself goes
 * through RestClientWrapper.postParams.
 */
package dranelio.services.consumer.integrationpartner;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.objects.AddIntegrationPartner;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class ConsumerAddIntegrationPartnerService implements ConsumerAddIntegrationPartnerModel{
    private String unregisteredApiKey;
    private RestClientWrapper restClientWrapper;

    public ConsumerAddIntegrationPartnerService(RestClientWrapper restClientWrapper) {
        EnvironmentConfig config = EnvironmentConfig.getInstance();
        this.unregisteredApiKey = config.getUnregisteredApiKey();
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public AddIntegrationPartner addIntegrationPartner(int integrationPartnerId, String name, String email, String zipcode) {
        String uri = "/api/users/add_integration_partner";
        // This inner map is sent as the match criteria: the email goes under the account
        // identifier key and the name parameter is sent as last_name.
        Map<String, Object> consumer = new HashMap<String, Object>();

        consumer.put("integration_partner_account_identifier", email);
        consumer.put("postal_code", zipcode);
        consumer.put("last_name", name);

        // The outer body wraps it, so an id of 7 gives {integration_partner_id: 7,
        // integration_partner_match_criteria: {integration_partner_account_identifier,
        // postal_code, last_name}}.
        Map<String, Object> integrationPartner = new HashMap<String, Object>();
        integrationPartner.put("integration_partner_id", integrationPartnerId);
        integrationPartner.put("integration_partner_match_criteria", consumer);

        return this.restClientWrapper.postParams(uri, integrationPartner, AddIntegrationPartner.class);
    }
}
