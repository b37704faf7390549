/*
 * Adds an integration partner by ID for a person's name, email and zip, returning the reply.
 */
package dranelio.services.consumer.integrationpartner;

import dranelio.services.common.response.objects.AddIntegrationPartner;

public interface ConsumerAddIntegrationPartnerModel {
    AddIntegrationPartner addIntegrationPartner(int integrationPartnerId, String name, String email, String zip);
}
