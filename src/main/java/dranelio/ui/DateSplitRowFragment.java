/*
 * Shows a start date in a short and a long form, plus a time or a time range, on a colored
 * background. The factory stores the start time and an optional end time as HCTimeParcel
 * arguments, along with a color resource id. onCreateView only inflates the layout. onStart fills
 * in every field, so the text is rebuilt each time the fragment starts.
 */
package dranelio.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranelio.common.parcels.HCTimeParcel;
import dranelio.services.common.time.HCTime;

public class DateSplitRowFragment extends Fragment {
    private static final String START_DATE_KEY = "startDateKey";
    private static final String END_DATE_KEY = "endDateKey";
    private static final String BACKGROUND_COLOR_KEY = "backgroundColorKey";
    private static final String HAS_ARROW = "hasArrow";

    /**
     * Pattern strings passed to HCTime.getFormattedTime for the short date, the two parts of the
     * long date, and the time.
     */
    private static final String DATE_SHORT_FORMAT = "M/dd";
    private static final String DATE_LONG_FORMAT_FIRST_PART = "EEE";
    private static final String DATE_LONG_FORMAT_SECOND_PART = "MMM d, ''yy";
    private static final String TIME_FORMAT = "h:mm a";

    public static DateSplitRowFragment newInstance(HCTime startTime, HCTime endTime) {
        // Defaults to very_dark_gray as the color resource and false for the arrow flag.
        return newInstance(startTime, endTime, R.color.very_dark_gray, false);

    }

    public static DateSplitRowFragment newInstance(HCTime startTime, HCTime endTime, int detailRowColor, boolean hasArrow) {
        DateSplitRowFragment fragment = new DateSplitRowFragment();
        Bundle args = new Bundle();
        args.putParcelable(START_DATE_KEY, new HCTimeParcel(startTime));
        // A null end time is simply not stored. onStart then finds no END_DATE_KEY entry and shows
        // only the start time.
        if (endTime != null) {
            args.putParcelable(END_DATE_KEY, new HCTimeParcel(endTime));
        }
        args.putInt(BACKGROUND_COLOR_KEY, detailRowColor);
        args.putBoolean(HAS_ARROW, hasArrow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_date_split_text_row, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        HCTime start = ((HCTimeParcel) getArguments().getParcelable(START_DATE_KEY)).getHcTime();
        ((LinearLayout) getView().findViewById(R.id.date_layout)).setBackgroundColor(getResources().getColor(getArguments().getInt(BACKGROUND_COLOR_KEY)));

        TextView shortDate = (TextView) getView().findViewById(R.id.job_detail_info_date_short);
        shortDate.setText(start.getFormattedTime(DATE_SHORT_FORMAT));
        shortDate.setTypeface(null, Typeface.BOLD);
        shortDate.setBackgroundColor(getResources().getColor(getArguments().getInt(BACKGROUND_COLOR_KEY)));

        TextView longDate = (TextView) getView().findViewById(R.id.job_detail_info_date_long);
        // The long date joins the two formatted parts with ", " and upper-cases each part, so the
        // output has the form DAY, MONTH-PART.
        longDate.setText(start.getFormattedTime(DATE_LONG_FORMAT_FIRST_PART).toUpperCase() + ", " + start.getFormattedTime(DATE_LONG_FORMAT_SECOND_PART).toUpperCase());
        longDate.setBackgroundColor(getResources().getColor(getArguments().getInt(BACKGROUND_COLOR_KEY)));

        String timeString = start.getFormattedTime(TIME_FORMAT);

        // Only when an end time was stored does the string become "start - end", with both times
        // formatted using TIME_FORMAT.
        if (getArguments().getParcelable(END_DATE_KEY) != null) {
            HCTime end = ((HCTimeParcel) getArguments().getParcelable(END_DATE_KEY)).getHcTime();
            timeString = timeString.concat(" - ").concat(end.getFormattedTime(TIME_FORMAT));
        }

        ((TextView)getView().findViewById(R.id.job_detail_info_time)).setText(timeString);
    }
}
