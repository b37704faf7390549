/*
 * Fetches a pro's ratings with comments from the model and sends them to the view's success or
 * failure renderer.
 */
package dranelio.services.consumer.ratings;

import dranelio.services.common.response.objects.RatingWithCommentArray;

public class RatingsWithCommentsPresenter {
    private RatingsWithCommentsModel model;
    private RatingsWithCommentsView view;

    public RatingsWithCommentsPresenter(RatingsWithCommentsModel model, RatingsWithCommentsView view) {
        this.model = model;
        this.view = view;
    }

    public void getProRatingWithCommentArray(int id) {

        RatingWithCommentArray ratingWithCommentArray = model.getProRatingWithCommentArray(id);
        // Null errors means success; otherwise only the first error message reaches the view.
        if (ratingWithCommentArray.getErrors() == null) {
            view.renderRatingWithCommentArraySuccess(ratingWithCommentArray);
        } else {
            view.renderRatingWithCommentArrayFailure(ratingWithCommentArray.getErrorsString()[0]);
        }
    }
}
