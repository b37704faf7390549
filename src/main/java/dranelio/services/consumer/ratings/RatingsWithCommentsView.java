/*
 * Callbacks for a pro's ratings with comments: the array on success, or a failure message.
 */
package dranelio.services.consumer.ratings;

import dranelio.services.common.response.objects.RatingWithCommentArray;

public interface RatingsWithCommentsView {
    void renderRatingWithCommentArraySuccess(RatingWithCommentArray ratingWithCommentArray);

    void renderRatingWithCommentArrayFailure(String message);
}
