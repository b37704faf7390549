/*
 * Fetches the ratings with comments of one pro, looked up by the pro's ID.
 */
package dranelio.services.consumer.ratings;

import dranelio.services.common.response.objects.RatingWithCommentArray;

public interface RatingsWithCommentsModel {
    RatingWithCommentArray getProRatingWithCommentArray(int proId);
}
