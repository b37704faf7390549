/*
 * Fetches a pro's ratings with comments through a GET to the route built from the pro id.
 */
package dranelio.services.consumer.ratings;

import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.RatingWithCommentArray;
import dranelio.services.consumer.user.credits.RestClientWrapper;

public class RatingsWithCommentsService implements RatingsWithCommentsModel {
    private RestClientWrapper restClientWrapper;

    public RatingsWithCommentsService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public RatingWithCommentArray getProRatingWithCommentArray(int proId) {
        // This call always sends the unregistered API key, never the user's stored key.
        return restClientWrapper.getObjectWithUnregisteredKey(Routes.CONSUMER_RATINGS(proId), RatingWithCommentArray.class);
    }
}
