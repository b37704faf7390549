/*
 * Callbacks after sending feedback: success, or failure with a message.
 */
package dranelio.services.consumer.feedback;

public interface FeedbackFragmentView {
    void feedbackSuccess();

    void feedbackFailure(String message);
}
