/*
 * Builds one job row from values packed into the fragment's arguments. Each newInstance stores its
 * parameters under the key constants, and onCreateView reads them back once to fill the row's text
 * views, hiding any part whose value is empty or absent. Street, second street line, the joined
 * city and state line, and zip each collapse on their own, so a row with only a city shows just
 * that line. The due amount appears only when it is non-empty and the current pro user's
 * permissions allow adding, updating and deleting jobs and customers. The divider is hidden either
 * by the hideDivider argument at creation or later by hideDividerRow.
 */
package dranelio.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.response.objects.ProPermissions;

public class JobStatusRowFragment extends Fragment {
    /**
     * These view fields are set in onCreateView and stay null until it has run.
     */
    private TextView textViewTimeOrNow;
    private TextView textViewJobStatus;
    private TextView textViewTaskName;
    private TextView textViewCustomerName;

    /**
     * These fields hold the same views that onCreateView fetches again as local TextViews through
     * the same ids; cityState shows city and state joined on one line.
     */
    private TextView street;
    private TextView streetLineTwo;
    private TextView cityState;
    private TextView zip;

    /**
     * Argument keys. Every value newInstance stores must be read back in onCreateView under the
     * same constant, and the string values only need to be distinct within this one bundle.
     */
    private static String KEY_TEXT_TIME_OR_NOW = "keyTextTimeOrNow";
    private static String KEY_TEXT_DATE = "keyTextTWO";
    private static String KEY_TEXT_JOB_STATUS = "keyTextJobStatus";
    private static String KEY_TEXT_TASK_NAME = "KeyTextTaskName";
    private static String KEY_TEXT_CUSTOMER_NAME = "KeyTextCustomerName";
    private static String KEY_INT_SECOND_LINE_MINI_ICON = "keyIntSecondLineMiniIcon";
    private static String KEY_TEXT_STREET = "KeyTextStreet";
    private static String KEY_TEXT_STREET_LINE_TWO = "KeyTextStreetLineTwo";
    private static String KEY_TEXT_CITY = "KeyTextCity";
    private static String KEY_TEXT_STATE = "KeyTextState";
    private static String KEY_TEXT_ZIP = "KeyTextZip";
    private static String KEY_ARRIVAL_WINDOW_MINUTES = "keyArrivalWindowMinutes";
    private static final String KEY_SHOW_INVOICE_SENT = "keyShowInvoiceSent";
    private static final String KEY_DUE_AMOUNT = "keyDueAmount";

    public static final String KEY_HIDE_DIVIDER = "keyHideDivider";

    /**
     * Packs every row value into a Bundle given to setArguments, which the framework keeps and
     * hands back when it recreates the fragment, so onCreateView reads only from there. The date
     * must not be null, because onCreateView calls isEmpty on it; pass an empty string to hide the
     * date.
     */
    public static JobStatusRowFragment newInstance(
            String timeOrNowText,
            String dateText,
            String jobStatusText,
            String taskNameText,
            String customerNameText,
            int intSecondLineMiniIcon,
            String textStreet,
            String textStreetTwo,
            String textCity,
            String textState,
            String textZip,
            String textDueAmount,
            boolean showInvoiceSent,
            String arrivalWindowMinutes,
            boolean hideDivider
    ) {

        JobStatusRowFragment jobStatusRowFragment = new JobStatusRowFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TEXT_TIME_OR_NOW, timeOrNowText);
        arguments.putString(KEY_TEXT_DATE, dateText);
        arguments.putString(KEY_TEXT_JOB_STATUS, jobStatusText);
        arguments.putString(KEY_TEXT_TASK_NAME, taskNameText);
        arguments.putString(KEY_TEXT_CUSTOMER_NAME, customerNameText);
        arguments.putInt(KEY_INT_SECOND_LINE_MINI_ICON, intSecondLineMiniIcon);
        arguments.putString(KEY_TEXT_STREET, textStreet);
        arguments.putString(KEY_TEXT_STREET_LINE_TWO, textStreetTwo);
        arguments.putString(KEY_TEXT_CITY, textCity);
        arguments.putString(KEY_TEXT_STATE, textState);
        arguments.putString(KEY_TEXT_ZIP, textZip);
        arguments.putBoolean(KEY_SHOW_INVOICE_SENT, showInvoiceSent);
        arguments.putString(KEY_DUE_AMOUNT, textDueAmount);
        arguments.putString(KEY_ARRIVAL_WINDOW_MINUTES, arrivalWindowMinutes);
        arguments.putBoolean(KEY_HIDE_DIVIDER, hideDivider);
        jobStatusRowFragment.setArguments(arguments);
        return jobStatusRowFragment;
    }

    /**
     * Shorter form for rows without a date. It forwards an empty date, which hides the date view,
     * and false for hideDivider, so the divider stays unless hideDividerRow is called later.
     */
    public static JobStatusRowFragment newInstance(
            String timeOrNowText,
            String jobStatusText,
            String taskNameText,
            String customerNameText,
            int intSecondLineMiniIcon,
            String textStreet,
            String textStreetTwo,
            String textCity,
            String textState,
            String textZip,
            String textDueAmount,
            boolean showInvoiceSent,
            String arrivalWindowMinutes
    ) {
        return newInstance(
                timeOrNowText,
                "",
                jobStatusText,
                taskNameText,
                customerNameText,
                intSecondLineMiniIcon,
                textStreet,
                textStreetTwo,
                textCity,
                textState,
                textZip,
                textDueAmount,
                showInvoiceSent,
                arrivalWindowMinutes,
                false);
    }

    /**
     * Inflates the row layout without attaching it, then fills each part from the arguments. It
     * relies on getArguments being non-null, which holds for fragments made through newInstance.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_job_status_row, container, false);

        if (getArguments().getBoolean(KEY_HIDE_DIVIDER)) {
            View divider = view.findViewById(R.id.divider_line);
            divider.setVisibility(View.GONE);
        }

        textViewTimeOrNow = view.findViewById(R.id.job_row_time_or_now_text);
        textViewTimeOrNow.setTypeface(null, Typeface.BOLD);

        textViewTimeOrNow.setText(getArguments().getString(KEY_TEXT_TIME_OR_NOW));

        TextView textViewDate = view.findViewById(R.id.job_row_duration);
        String dateText = getArguments().getString(KEY_TEXT_DATE);
        textViewDate.setText(dateText);

        // An empty date collapses the view with GONE so it takes no space; a null date would throw
        // at this check.
        if (dateText.isEmpty()) {
            textViewDate.setVisibility(View.GONE);
        }

        String jobStatusText = getArguments().getString(KEY_TEXT_JOB_STATUS);

        textViewJobStatus = view.findViewById(R.id.job_row_job_status_label_text);

        // Cleared first so a blank status leaves no old text behind. A non-empty status is
        // upper-cased with the default locale, so "scheduled" shows as SCHEDULED.
        textViewJobStatus.setText("");
        if (jobStatusText != null && jobStatusText.length() > 0) {
            textViewJobStatus.setText(jobStatusText.toUpperCase());
            textViewJobStatus.setVisibility(View.VISIBLE);
        } else {
            textViewJobStatus.setVisibility(View.GONE);
        }

        textViewTaskName = view.findViewById(R.id.job_row_task_name);
        textViewTaskName.setText(getArguments().getString(KEY_TEXT_TASK_NAME));
        textViewTaskName.setTypeface(null, Typeface.BOLD);

        textViewCustomerName = view.findViewById(R.id.job_row_customer_name);
        textViewCustomerName.setText(getArguments().getString(KEY_TEXT_CUSTOMER_NAME));

        street = view.findViewById(R.id.job_row_street);

        streetLineTwo = view.findViewById(R.id.job_row_street_line_two);
        cityState = view.findViewById(R.id.job_row_city_state);
        zip = view.findViewById(R.id.job_row_zip);

        // first hide them all
        street.setVisibility(View.GONE);
        streetLineTwo.setVisibility(View.GONE);
        cityState.setVisibility(View.GONE);
        zip.setVisibility(View.GONE);

        // now make them visible but invisible so they take up real estate
        TextView streetTextView = view.findViewById(R.id.job_row_street);
        TextView lineTwoTextView = view.findViewById(R.id.job_row_street_line_two);
        TextView cityStateTextView = view.findViewById(R.id.job_row_city_state);
        TextView zipTextView = view.findViewById(R.id.job_row_zip);
        streetTextView.setVisibility(View.INVISIBLE);
        lineTwoTextView.setVisibility(View.INVISIBLE);
        cityStateTextView.setVisibility(View.INVISIBLE);
        zipTextView.setVisibility(View.INVISIBLE);

        String aStreetText = getArguments().getString(KEY_TEXT_STREET);
        String aStreetLineTwoText = getArguments().getString(KEY_TEXT_STREET_LINE_TWO);
        String aCityText = getArguments().getString(KEY_TEXT_CITY);
        String aStateText = getArguments().getString(KEY_TEXT_STATE);
        String aZipText = getArguments().getString(KEY_TEXT_ZIP);

        if ((aStreetText != null) && !aStreetText.isEmpty()) {
            streetTextView.setVisibility(View.VISIBLE);
            streetTextView.setText(aStreetText);
        } else {
            streetTextView.setVisibility(View.GONE);
        }

        if ((aStreetLineTwoText != null) && !aStreetLineTwoText.isEmpty()) {
            lineTwoTextView.setVisibility(View.VISIBLE);
            lineTwoTextView.setText(aStreetLineTwoText);
        } else {
            lineTwoTextView.setVisibility(View.GONE);
        }

        // Joins city and state with a comma and a trailing space. City Springfield with state IL
        // gives "Springfield, IL ", city alone gives "Springfield, ", state alone gives "IL ", and
        // neither gives an empty string, which hides the line.
        String cityStateText = "";

        if ((aCityText != null) && !aCityText.isEmpty()) {
            if ((aStateText != null) && !aStateText.isEmpty()) {
                cityStateText += aCityText + ", " + aStateText + " ";
            } else {
                cityStateText += aCityText + ", ";
            }
        } else {
            if ((aStateText != null) && !aStateText.isEmpty()) {
                cityStateText += aStateText + " ";
            }
        }

        if (cityStateText.isEmpty()) {
            cityStateTextView.setVisibility(View.GONE);
        } else {
            cityStateTextView.setText(cityStateText);
            cityStateTextView.setVisibility(View.VISIBLE);
        }

        if ((aZipText != null) && !aZipText.isEmpty()) {
            zipTextView.setText(aZipText);
            zipTextView.setVisibility(View.VISIBLE);
        } else {
            zipTextView.setVisibility(View.GONE);
        }

        boolean showInvoiceSent = getArguments().getBoolean(KEY_SHOW_INVOICE_SENT);

        TextView invoiceSentLabel = view.findViewById(R.id.job_row_invoice_sent_label_text);
        invoiceSentLabel.setVisibility(showInvoiceSent ? View.VISIBLE : View.GONE);

        // The permissions are looked up on every view creation. The chain assumes the pro user and
        // its permissions are both present.
        ProPermissions permissions = ServiceFactory.getProUserService(getContext()).getProUser().getPermissions();

        String amountDue = getArguments().getString(KEY_DUE_AMOUNT);
        TextView paymentStatusLabel = view.findViewById(R.id.job_row_payment_status_label_text);
        // Both conditions must hold to show the amount. In the showing branch the label keeps
        // whatever visibility the layout gives it; otherwise it is set to GONE.
        if (amountDue != null && !amountDue.isEmpty() && permissions.isCanAddUpdateDeleteJobsAndCustomers()) {
            paymentStatusLabel.setText(amountDue);
        } else {
            paymentStatusLabel.setVisibility(View.GONE);
        }

        String arrivalWindowMinutes = getArguments().getString(KEY_ARRIVAL_WINDOW_MINUTES);
        LinearLayout arrivalWindowLayout = view.findViewById(R.id.job_row_arrival_window_layout);
        TextView jobRowArrivalWindow = view.findViewById(R.id.job_row_arrival_window);
        // The whole arrival window layout is shown or collapsed, not just its text, so anything
        // else inside it goes along with the value.
        if ((arrivalWindowMinutes != null) && !arrivalWindowMinutes.isEmpty()) {
            arrivalWindowLayout.setVisibility(View.VISIBLE);
            jobRowArrivalWindow.setText(arrivalWindowMinutes);
        } else {
            arrivalWindowLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * getView is null before onCreateView has returned and after the view is destroyed, so call
     * this only while the row's view exists.
     */
    public void hideDividerRow() {
        View divider = getView().findViewById(R.id.divider_line);
        divider.setVisibility(View.GONE);
    }
}
