/*
 * Shows one date and time text row for a start time and an optional end time, which reach the
 * fragment through its argument bundle as HCTimeParcel values. onCreateView inflates the row
 * layout, and onStart fills in the text. The text is the start alone, a same-day range that shows
 * the date once, or a range that shows both dates.
 */
package dranelio.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dranelio.common.parcels.HCTimeParcel;
import dranelio.services.common.time.HCTime;
import dranelio.ui.R;

import java.util.Calendar;
import java.util.Locale;

public class DateRowFragment extends Fragment {
    private static final String START_DATE_KEY = "startDateKey";
    private static final String END_DATE_KEY = "endDateKey";
    private static final String US_DATE_FORMAT = "EEE MMM d, ''yy";
    private static final String NON_US_DATE_FORMAT = "EEE MMM d, ''yy";
    private static final String TIME_FORMAT = "h:mm a";
    private static final String BACKGROUND_COLOR_KEY = "backgroundColorKey";
    private static final String HAS_ARROW = "hasArrow";

    /**
     * Shortcut that uses a very dark gray background and no arrow.
     */
    public static DateRowFragment newInstance(HCTime startTime, HCTime endTime) {
        return newInstance(startTime, endTime, R.color.very_dark_gray, false);
    }

    /**
     * The values go into the arguments Bundle rather than fields, so they are still there when the
     * system recreates the fragment.
     */
    public static DateRowFragment newInstance(HCTime startTime, HCTime endTime, int backgroundColor, boolean hasArrow) {
        DateRowFragment dateRowFragment = new DateRowFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(START_DATE_KEY, new HCTimeParcel(startTime));
        // The end time is optional. Without it getFormattedDateTimeString shows only the start.
        if (endTime != null) {
            bundle.putParcelable(DateRowFragment.END_DATE_KEY, new HCTimeParcel(endTime));
        }
        bundle.putInt(BACKGROUND_COLOR_KEY, backgroundColor);
        bundle.putBoolean(HAS_ARROW, hasArrow);

        dateRowFragment.setArguments(bundle);
        return dateRowFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_date_text_row, container,  false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the text is rebuilt from the arguments each time the fragment
        // becomes visible again.
        final TextView dateTextView = (TextView) getView().findViewById(R.id.date_text_row_detail_time);
        dateTextView.setText(getFormattedDateTimeString());
    }

    private String getFormattedDateTimeString(){
        // newInstance always stores the start, so only the end needs a null check.
        HCTime startDate = ((HCTimeParcel)getArguments().getParcelable(START_DATE_KEY)).getHcTime();
        HCTime endDate = getArguments().getParcelable(END_DATE_KEY) == null ? null : ((HCTimeParcel)getArguments().getParcelable(END_DATE_KEY)).getHcTime();
        Locale currentLocale = this.getResources().getConfiguration().locale;
        String dateFormat = Locale.US.equals(currentLocale) ? US_DATE_FORMAT : NON_US_DATE_FORMAT;
        String startDateFormatted = startDate.getFormattedTime(dateFormat);
        if (endDate == null) {
            return startDateFormatted + ", " + startDate.getFormattedTime(TIME_FORMAT);
        }
        String endDateFormatted = endDate.getFormattedTime(dateFormat);
        String startTimeFormatted = startDate.getFormattedTime(TIME_FORMAT);
        String endTimeFormatted = endDate.getFormattedTime(TIME_FORMAT);
        // On the same calendar day the result is the date, the start time, a dash and the end
        // time; otherwise the end date is repeated before the end time.
        return (isSameDay(startDate, endDate) ? (startDateFormatted + ", " + startTimeFormatted + " - " + endTimeFormatted) : (startDateFormatted + ", " + startTimeFormatted + " - " + endDateFormatted + ", " + endTimeFormatted));
    }

    /**
     * Both calendars use the device's default time zone; the year check is needed because day 5 of
     * two different years has the same day-of-year value.
     */
    private boolean isSameDay(HCTime hcTime1, HCTime hcTime2){
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        
        calendar1.setTime(hcTime1.getTime());
        calendar2.setTime(hcTime2.getTime());

        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);
        int dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int dayOfYear2 = calendar2.get(Calendar.DAY_OF_YEAR);

        return (year1 == year2) && (dayOfYear1 == dayOfYear2);
    }
}
