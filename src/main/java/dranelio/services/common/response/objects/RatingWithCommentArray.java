/*
 * Wraps a RatingWithComment array as a response object. The array starts empty, and the getter
 * replaces any null set through the setter with a new empty array.
 */
package dranelio.services.common.response.objects;

public class RatingWithCommentArray extends AbstractResponseObject {
    private RatingWithComment[] ratingsWithComments = new RatingWithComment[0];

    public RatingWithComment[] getRatingsWithComments() {
        if (ratingsWithComments == null) {
            ratingsWithComments = new RatingWithComment[0];
        }
        return ratingsWithComments;
    }

    public void setRatingsWithComments(RatingWithComment[] ratingsWithComments) {
        this.ratingsWithComments = ratingsWithComments;
    }
}
