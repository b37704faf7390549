package dranelio.services.common.response.objects;

/**
 * Reply whose contents are not read; only its errors count.
 */
public class AddIntegrationPartner extends AbstractResponseObject {
}
