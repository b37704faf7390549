/*
 * Relays a feedback submission from the view to the model and turns the model's boolean result
 * into one of two view callbacks.
 */
package dranelio.services.consumer.feedback;

public class FeedbackFragmentPresenter {
	private FeedbackFragmentModel feedbackFragmentModel;
	protected FeedbackFragmentView feedbackFragmentView;

	public FeedbackFragmentPresenter(FeedbackFragmentModel feedbackFragmentModel, FeedbackFragmentView feedbackFragmentView) {
		this.feedbackFragmentModel = feedbackFragmentModel;
        this.feedbackFragmentView = feedbackFragmentView;
	}

    /**
     * A true result calls feedbackSuccess and false calls feedbackFailure with a fixed message, so
     * the view is never told why sending failed.
     */
    public void sendFeedback(String kind, String suggestion) {
        boolean isFeedbackSent = this.feedbackFragmentModel.sendFeedback(kind, suggestion);
        if (isFeedbackSent) {
            this.feedbackFragmentView.feedbackSuccess();
        } else {
            this.feedbackFragmentView.feedbackFailure("Feedback failed!");
        }
    }
}
