/*
 * Callbacks after submitting a service address: success, or an error message.
 */
package dranelio.services.consumer.profile;

public interface AddServiceAddressView {
    void renderSubmitSuccess();

    void renderSubmitError(String message);
}
