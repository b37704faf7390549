/*
 * Lets the consumer pick a time window for a job with one pro and then books it. drawActivity
 * builds the screen: a header, a TimeWindowPickerFragment in the scrollable list and a Book button
 * pinned in the bottom list. A tap on Book shows the spinner and calls completeBooking.
 * completeBooking takes the window chosen in the picker, fills in the pro, task and stored address
 * ids, and posts the request through the presenter. The presenter reports back through
 * postObjectSuccess or postObjectFailure, and both hide the spinner. The launching intent must
 * carry both parcels, under KEY_BOOKING_INFO and KEY_PRO_FOR_JOB, because drawActivity and
 * postObjectSuccess each read them from it.
 */
package dranelio.consumer.job;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.BookingInfoParcel;
import dranelio.common.parcels.ProForJobParcel;
import dranelio.common.service.AnalyticsReportingService;
import dranelio.common.service.PostFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.common.response.objects.BookingInfo;
import dranelio.services.common.response.objects.ProForJob;
import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.common.response.objects.schedule.ScheduleRequest;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.ui.FormRowButtonFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.OkAlert;

public class ScheduleWindowSelectorActivity extends ConFragmentListActivity implements PostView<ProJobRequestResponseArray> {

    /**
     * Created once by setUpPresenter, with this activity as its PostView, so booking results come
     * back through postObjectSuccess and postObjectFailure.
     */
    private PostPresenter<ProJobRequestResponseArray> scheduleJobPresenter;
    private ConsumerUserService consumerUserService;
    private FormRowButtonFragment scheduleButton;


    @Override
    public int getViewLayout() {
        return R.layout.fixed_bottom_scrollable_center;
    }

    @Override
    protected void drawActivity() {
        // Must run before the click listener below can fire, because completeBooking uses
        // scheduleJobPresenter and consumerUserService. The null check makes later redraws reuse
        // the same presenter.
        setUpPresenter();
        removeAllViewsFromActivity();

        HeaderToolbarFragment headerToolbarFragment = HeaderToolbarFragment.newInstance(false, getResources().getString(R.string.select_time));

        addFragmentToActivity(headerToolbarFragment, "FragmentListActivityHeaderTag");

        Bundle extras = getIntent().getExtras();
        // The extras bundle must be present and hold a BookingInfoParcel under this key, or the
        // cast and the get call fail.
        final BookingInfoParcel bookingInfoParcel = (BookingInfoParcel) extras.get("KEY_BOOKING_INFO");
        final ProForJobParcel proForJobParcel = (ProForJobParcel) extras.get("KEY_PRO_FOR_JOB");

        removeAllViewsFromScrollableList();

        scheduleButton = FormRowButtonFragment.newInstance(getResources().getString(R.string.book), R.drawable.consumer_button_background_selector);

        addFragmentToBottomList(scheduleButton);
        // The picker is built from the booking info, and its selection is read only when Book is
        // tapped.
        final TimeWindowPickerFragment timeWindowPickerFragment = TimeWindowPickerFragment.newInstance(bookingInfoParcel);

        addFragmentToScrollableList(timeWindowPickerFragment);


        scheduleButton.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner stays up until one of the presenter callbacks hides it.
                showSpinner();
                completeBooking(bookingInfoParcel, proForJobParcel, timeWindowPickerFragment);

            }
        });
    }

    @Override
    public void postObjectSuccess(ProJobRequestResponseArray result) {
        hideSpinner();
        // The pro is read again from the intent, so the success alert can name them without
        // keeping a field.
        ProForJobParcel proForJobParcel = (ProForJobParcel) getIntent().getExtras().get("KEY_PRO_FOR_JOB");
        String bookedAlertMessage = proForJobParcel.getProForJob().getFullName() + " " + getString(R.string.job_booked_with_window_message);
        OkAlert.show(this, getString(R.string.job_booked_alert_title), bookedAlertMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Navigation happens only after the user taps OK on the alert.
                goToMyJobsPage();
            }
        });

    }

    @Override
    public void postObjectFailure(String message) {
        hideSpinner();
        FailureAlert.show(this, "Error", message);
    }

    private void completeBooking(BookingInfoParcel bookingInfoParcel, ProForJobParcel proForJobParcel, TimeWindowPickerFragment timeWindowPickerFragment) {

        ProForJob proForJob = proForJobParcel.getProForJob();
        BookingInfo bookingInfo = bookingInfoParcel.getObject();
        consumerUserService.getConsumerUser();

        // The service address comes from the shared key-value store, not from the intent.
        int selectedAddressId = ServiceFactory.getKeyValueStore(this).getInt("selectedAddressId");
        ScheduleRequest scheduleRequest = timeWindowPickerFragment.getSelectedScheduleWindow();
        // Only the first task of the pro's job is booked, so getTasks() must hold at least one
        // entry. For example, a pro with id 42 whose first task has id 7 gives jobs [7], pros [42]
        // and pro 42.
        scheduleRequest.setJobs(new Integer[]{proForJob.getTasks()[0].getId()});
        scheduleRequest.setPros(new Integer[]{proForJob.getId()});
        scheduleRequest.setPro(proForJob.getId());
        scheduleRequest.setServiceAddressId(selectedAddressId);
        scheduleJobPresenter.postObject(scheduleRequest);
        // Analytics are recorded on the same path that sends the request, not in
        // postObjectSuccess, so they are logged whatever the server answers.
        recordAnalytics(bookingInfo, proForJob);


    }

    private void recordAnalytics(BookingInfo bookingInfo, ProForJob proForJob) {
        double pro_rating = bookingInfo.getPro().getRating();
        String rt_minutes = proForJob.getResponseTime();
        String eta_minutes = proForJob.getJobCompletionTime();
        double price_amount = bookingInfo.getJob().getAmount();
        // The category name is the only value here read from the key-value store; the rest comes
        // from the two parcels.
        String category_name = ServiceFactory.getKeyValueStore(this).get("keyCategoryName");
        String pro_name = proForJob.getFullName();
        String job_name = bookingInfo.getJob().getName();
        AnalyticsReportingService analyticsReportingService = new AnalyticsReportingService(this);
        analyticsReportingService.booksRequest("schedule_with_window", pro_rating, rt_minutes, eta_minutes, price_amount, category_name, pro_name, job_name);
    }

    /**
     * scheduleButton is set only in drawActivity, so this method and enableScheduleButton must not
     * run before the screen is drawn.
     */
    public void disableScheduleButton() {
        scheduleButton.getButton().setEnabled(false);
    }

    public void enableScheduleButton() {
        scheduleButton.getButton().setEnabled(true);
    }

    private void goToMyJobsPage() {
        super.startActivity(new Intent(ScheduleWindowSelectorActivity.this, MyJobsActivity.class));
    }

    private void setUpPresenter() {
        if (scheduleJobPresenter == null) {
            // The presenter posts to the scheduled-with-window booking route and parses the reply
            // as a ProJobRequestResponseArray.
            scheduleJobPresenter = PostFactory.createPresenterWithUIWrapper(this, this, "/api/request/book_scheduled_with_window", ProJobRequestResponseArray.class, "proJobRequestResponses");
            consumerUserService = ServiceFactory.getConsumerUserService(this);
        }
    }


}
