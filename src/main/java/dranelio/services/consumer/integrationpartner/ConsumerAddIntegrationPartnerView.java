/*
 * Callbacks after adding an integration partner: success, or failure with a message.
 */
package dranelio.services.consumer.integrationpartner;

public interface ConsumerAddIntegrationPartnerView {
    void success();

    void failure(String message);
}
