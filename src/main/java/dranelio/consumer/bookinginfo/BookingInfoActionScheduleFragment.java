/*
 * Books one pro for one job at a later time. The button runs an eligibility check, then either
 * opens a schedule window picker or asks for confirmation and submits a schedule request.
 * newInstance stores the BookingInfo and ProForJob as parcels, and proceedToBooking unwraps them
 * to choose the path: a non-null complete schedule availability sends both parcels on to
 * ScheduleWindowSelectorActivity, otherwise the confirmation dialog is shown. Confirming shows the
 * host activity's spinner, submits in a background task and logs analytics. The render callbacks
 * hide the spinner and then open MyJobsActivity or show an error alert.
 */
package dranelio.consumer.bookinginfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.BookingInfoParcel;
import dranelio.common.parcels.ProForJobParcel;
import dranelio.common.service.AnalyticsReportingService;
import dranelio.consumer.R;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.consumer.job.ScheduleWindowSelectorActivity;
import dranelio.consumer.user.UserEligibilityViewImpl;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.BookingInfo;
import dranelio.services.common.response.objects.ProForJob;
import dranelio.services.consumer.bookinginfo.BookingInfoActionScheduleFragmentPresenter;
import dranelio.services.consumer.bookinginfo.BookingInfoActionScheduleFragmentService;
import dranelio.services.consumer.bookinginfo.BookingInfoActionScheduleFragmentView;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.FragmentListActivity;
import dranelio.ui.DraneLioFragment;
import dranelio.ui.helper.StateDrawableHelper;
import dranelio.ui.user.UserEligibilityPresenter;

public class BookingInfoActionScheduleFragment extends DraneLioFragment implements BookingInfoActionScheduleFragmentView {
  /**
   * These public keys name both the fragment arguments and the intent extras used when the parcels
   * are passed to ScheduleWindowSelectorActivity.
   */
  public static final String KEY_BOOKING_INFO = "KEY_BOOKING_INFO";
  public static final String KEY_PRO_FOR_JOB = "KEY_PRO_FOR_JOB";
  /**
   * Set in setupPresenter during onStart and reused afterwards; the eligibility and confirm paths
   * rely on them being non-null.
   */
  private BookingInfoActionScheduleFragmentPresenter presenter;
  private UserEligibilityPresenter userEligibilityPresenter;

  public BookingInfoActionScheduleFragment() {
    // Required empty public constructor
  }

  /**
   * The whole objects are kept as parcels, and proceedToBooking forwards these same parcels to the
   * schedule window picker.
   */
  public static BookingInfoActionScheduleFragment newInstance(BookingInfo bookingInfo, ProForJob proForJob) {
    BookingInfoActionScheduleFragment fragment = new BookingInfoActionScheduleFragment();
    Bundle args = new Bundle();
    args.putParcelable(KEY_PRO_FOR_JOB, new ProForJobParcel(proForJob));
    args.putParcelable(KEY_BOOKING_INFO, new BookingInfoParcel(bookingInfo));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onStart() {
    super.onStart();
    setupPresenter();
  }

  /**
   * Each presenter is built only once per fragment instance. The schedule presenter gets this
   * fragment as its view, and the eligibility view is bound to the hosting list activity.
   */
  private void setupPresenter() {
    if (presenter == null) {
      RemoteRestClient remoteRestClient = new RemoteRestClient();
      RestClientWrapper mRestClientWrapper = new RestClientWrapper(remoteRestClient,ServiceFactory.getKeyValueStore(getActivity()));
      BookingInfoActionScheduleFragmentService service = new BookingInfoActionScheduleFragmentService(mRestClientWrapper);
      presenter = new BookingInfoActionScheduleFragmentPresenter(service, this);
    }

    if (userEligibilityPresenter == null) {
      UserEligibilityViewImpl userEligibilityView = new UserEligibilityViewImpl(getFragmentListActivity());
      userEligibilityPresenter = new UserEligibilityPresenter(ServiceFactory.getConsumerUserService(getActivity()), userEligibilityView, ServiceFactory.getAnalyticsReportingService(getActivity()));
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_booking_info_action_schedule, container, false);

    final ImageButton imageButton = (ImageButton) view.findViewById(R.id.booking_info_action_schedule_button);

    // Only three drawables are passed here; this button is never disabled in this fragment.
    imageButton.setImageDrawable(StateDrawableHelper.getStateListDrawable(getActivity(), R.drawable.button_schedule_later_pressed, R.drawable.button_schedule_later, R.drawable.button_schedule_later));
    // A click first runs the eligibility check, and booking continues only through its eligible
    // callback.
    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkUserEligibility();
      }
    });

    return view;
  }
  private void checkUserEligibility() {
    // The check runs in a background task, and proceedToBooking is called from the eligible
    // callback.
    BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
      @Override
      public void execute() {
        userEligibilityPresenter.checkUserEligibility(new UserEligibilityPresenter.UserEligibilityCallback() {
          public void userEligible() {
            proceedToBooking();
          }
        });

      }
    });
  }

  @Override
  public void renderOnConfirmSuccess() {

    // Hides the spinner shown by runConfirm before leaving for the jobs list.
    runOnUiThreadIfActivityIsAlive(new Runnable() {
      @Override
      public void run() {
        ((FragmentListActivity) getActivity()).hideSpinner();
        Intent intent = new Intent(getActivity(), MyJobsActivity.class);
        startActivity(intent);

      }
    });

  }

  @Override
  public void renderOnConfirmFailure(final String failure) {

    // Clears the spinner before showing the alert, which is titled "Error" and carries the failure
    // text.
    runOnUiThreadIfActivityIsAlive(new Runnable() {
      @Override
      public void run() {

        ((FragmentListActivity) getActivity()).hideSpinner();
        FailureAlert.show((FragmentListActivity) getActivity(), "Error", failure);

      }
    });
  }


  /**
   * Shows the spinner right away from the dialog's click, then submits in the background. The
   * spinner stays up until renderOnConfirmSuccess or renderOnConfirmFailure hides it, so each
   * outcome must reach one of them.
   */
  private void runConfirm(final double rating, final String responseTime, final String completionTime, final double price, final String categoryName, final String proName, final String jobName, final int jobId, final int proId) {
    ((FragmentListActivity) getActivity()).showSpinner();

    BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
      @Override
      public void execute() {

        // The address is the id stored under "selectedAddressId" at submit time, not when the
        // dialog was built.
        int addressId = ServiceFactory.getKeyValueStore(getActivity()).getInt("selectedAddressId");

        presenter.submitScheduleRequest(jobId, proId, addressId);

        AnalyticsReportingService analyticsReportingService = new AnalyticsReportingService(getActivity());

        // The booking event is logged after the submit call, labelled "schedule", with the same
        // values shown in the dialog.
        analyticsReportingService.booksRequest("schedule", rating, responseTime, completionTime, price, categoryName, proName, jobName);
      }
    });
  }

  /**
   * The parcels are read from the arguments each time the user passes the eligibility check, so
   * nothing is cached between clicks.
   */
  private void proceedToBooking() {
    BookingInfoParcel bookingInfoParcel = getArguments().getParcelable(KEY_BOOKING_INFO);
    BookingInfo bookingInfo = bookingInfoParcel.getObject();


    ProForJobParcel proForJobParcel = getArguments().getParcelable(KEY_PRO_FOR_JOB);
    ProForJob proForJob = proForJobParcel.getProForJob();


    // A non-null complete schedule availability means a time window is picked first, so both
    // parcels go to the selector. Without it the booking is confirmed directly in a dialog.
    if (bookingInfo.getCompleteScheduleAvailability() != null) {
      goToScheduleWindowSelectionPage(bookingInfoParcel, proForJobParcel);
    } else {
      showConfirmDialog(bookingInfo, proForJob);
    }
  }

  private void showConfirmDialog(final BookingInfo bookingInfo, final ProForJob proForJob) {
    // The values are gathered once into finals for the analytics event, the dialog text and
    // runConfirm, so all three use the same snapshot.
    final double proRating = bookingInfo.getPro().getRating();
    final String proResponseTime = proForJob.getResponseTime();
    final String proJobCompletionTime = proForJob.getJobCompletionTime();
    final double jobAmount = bookingInfo.getJob().getAmount();
    final String categoryName = ServiceFactory.getKeyValueStore(getActivity()).get("keyCategoryName");
    final String proName = bookingInfo.getPro().getFirstName() + " " + bookingInfo.getPro().getLastName();
    final String jobName = bookingInfo.getJob().getName();
    final int proId = proForJob.getId();
    // The job id is the first task's id, so proForJob must have at least one task. The pro id
    // comes from proForJob, not from bookingInfo.
    final int jobId = proForJob.getTasks()[0].getId();

    // Logged as the sheet is about to appear, before the user answers the dialog.
    ServiceFactory.getAnalyticsReportingService(getActivity()).viewsBookingActionSheet("schedule", proRating, proResponseTime, proJobCompletionTime, jobAmount, categoryName, proName, jobName);

    Runnable showDialogRunnable = new Runnable() {
      @Override
      public void run() {
        String messageText;
        final FragmentActivity context = getActivity();

        // A response time of "n/a", in any letter case, is left out of the message. Otherwise it
        // sits between the start and end strings. For example, with "2 hours" the second line
        // reads: pro name, start string, "2 hours", end string, separated by spaces.
        if ("n/a".equalsIgnoreCase(proResponseTime)) {

          messageText = context.getString(R.string.dialog_schedule_message_title)
              + "\n" + proName + " "
              + context.getString(R.string.dialog_schedule_message_start_without_response_time)
              + " " + context.getString(R.string.dialog_schedule_message_end);
        } else {
          messageText = context.getString(R.string.dialog_schedule_message_title)
              + "\n" + proName + " "
              + context.getString(R.string.dialog_schedule_message_start)
              + " " + proResponseTime + " " + context.getString(R.string.dialog_schedule_message_end);
        }


        Dialog dialog = new AlertDialog.Builder(context)
            .setMessage(messageText)
            .setPositiveButton(context.getString(R.string.dialog_schedule_ok), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                runConfirm(proRating, proResponseTime, proJobCompletionTime, jobAmount, categoryName, proName, jobName, jobId, proId);
              }
            })
            .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                //do nothing
              }
            }).create();

        // Outside touches do not close the dialog, so only the buttons end it, and cancel does
        // nothing further.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
      }
    };
    runOnUiThreadIfActivityIsAlive(showDialogRunnable);
  }

  private void goToScheduleWindowSelectionPage(BookingInfoParcel bookingInfoParcel, ProForJobParcel proForJobParcel) {
    Intent intent = new Intent(getActivity(), ScheduleWindowSelectorActivity.class);
    intent.putExtra(KEY_BOOKING_INFO, bookingInfoParcel);
    intent.putExtra(KEY_PRO_FOR_JOB, proForJobParcel);
    startActivity(intent);
  }

}
