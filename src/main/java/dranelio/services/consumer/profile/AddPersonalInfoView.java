/*
 * Callbacks after submitting personal info: success, or an error message.
 */
package dranelio.services.consumer.profile;

public interface AddPersonalInfoView {
    void renderSubmitSuccess();

    void renderSubmitError(String message);
}
