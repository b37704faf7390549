package dranelio.services.common.response.objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RatingWithComment {
    private String reviewerFirstName;
    private String reviewerLastName;
    private double rating;
    private String review;
    /**
     * Starts with the date as yyyy-MM-dd (a time may follow).
     */
    private String reviewDate;

    public String getReviewerFirstName() {
        return reviewerFirstName;
    }

    public String getReviewerLastName() {
        return reviewerLastName;
    }

    public double getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    /**
     * The day of reviewDate; null when there is none or it does not start with yyyy-MM-dd.
     */
    public Date getReviewDateAsDate() {
        if (reviewDate == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(reviewDate);
        } catch (ParseException e) {
            return null;
        }
    }
}
