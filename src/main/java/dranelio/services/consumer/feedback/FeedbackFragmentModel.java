/*
 * Sends feedback made of a kind and a suggestion, returning a boolean outcome.
 */
package dranelio.services.consumer.feedback;

public interface FeedbackFragmentModel {
    boolean sendFeedback(String kind, String suggestion);
}
