/*
 * Books one pro for one job right away. The button starts an eligibility check, then shows a
 * confirmation dialog, then sends a request through the presenter in the background. newInstance
 * copies the booking details into the fragment arguments, and the dialog, the analytics events and
 * the request all read them back from there. Presenters are built lazily in onStart and reused
 * while the fragment lives. The eligibility check and the submit run in background tasks, while
 * the dialog and the render callbacks are posted back through runOnUiThreadIfActivityIsAlive. A
 * successful request opens ContactingProActivity with the first job request response, and a
 * failure shows an error alert.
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
import dranelio.common.parcels.ProJobRequestResponseParcel;
import dranelio.common.service.AnalyticsReportingService;
import dranelio.consumer.R;
import dranelio.consumer.user.UserEligibilityViewImpl;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.BookingInfo;
import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.consumer.bookinginfo.BookingInfoActionNowFragmentPresenter;
import dranelio.services.consumer.bookinginfo.BookingInfoActionNowFragmentService;
import dranelio.services.consumer.bookinginfo.BookingInfoActionNowFragmentView;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.FragmentListActivity;
import dranelio.ui.DraneLioFragment;
import dranelio.ui.helper.StateDrawableHelper;
import dranelio.ui.user.UserEligibilityPresenter;

public class BookingInfoActionNowFragment extends DraneLioFragment implements BookingInfoActionNowFragmentView {


  /**
   * Argument keys are written by newInstance and read back by onCreateView, showConfirmDialog and
   * runConfirm. Each key must match on both sides, or the read returns the type's default (0, null
   * or false).
   */
  private static final String KEY_JOB_ID = "key_job_id";
  private static final String KEY_PRO_ID = "key_pro_id";

  private static final String KEY_PRO_NAME = "key_pro_name";
  private static final String KEY_PRO_RESPONSE_TIME = "key_response_time";
  private static final String KEY_PRO_RATING = "key_pro_rating";
  private static final String KEY_AMOUNT = "key_amount";
  private static final String KEY_PRO_JOB_COMPLETION_TIME = "key_job_completion_time";
  private static final String KEY_JOB_NAME = "key_job_name";

  private static final String Key_PRO_AVAILABILITY = "key_pro_availability";

  /**
   * Both presenters stay null until setupPresenter runs in onStart, and the click, dialog and
   * confirm paths all dereference them.
   */
  private BookingInfoActionNowFragmentPresenter presenter;
  private UserEligibilityPresenter userEligibilityPresenter;

  public BookingInfoActionNowFragment() {
    // Required empty public constructor
  }

  /**
   * Copies only the needed values out of bookingInfo, so the fragment never holds the BookingInfo
   * itself. bookingInfo and its pro and job must be non-null. The pro name is first name, one
   * space, last name: for example, Ana and Ruiz become "Ana Ruiz".
   */
  public static BookingInfoActionNowFragment newInstance(BookingInfo bookingInfo, int proId, int jobId, String responseTime, String jobCompletionTime, boolean isProAvailable) {


    BookingInfoActionNowFragment fragment = new BookingInfoActionNowFragment();
    Bundle args = new Bundle();
    args.putInt(KEY_JOB_ID, jobId);
    args.putInt(KEY_PRO_ID, proId);
    args.putDouble(KEY_PRO_RATING, bookingInfo.getPro().getRating());
    args.putString(KEY_PRO_RESPONSE_TIME, responseTime);
    args.putString(KEY_PRO_JOB_COMPLETION_TIME, jobCompletionTime);
    args.putDouble(KEY_AMOUNT, bookingInfo.getJob().getAmount());
    args.putString(KEY_PRO_NAME, bookingInfo.getPro().getFirstName() + " " + bookingInfo.getPro().getLastName());
    args.putString(KEY_JOB_NAME, bookingInfo.getJob().getName());
    args.putBoolean(Key_PRO_AVAILABILITY, isProAvailable);
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, but the null checks inside mean later starts reuse the presenters built
    // the first time.
    setupPresenter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_booking_info_action_now, container, false);

    ImageButton imageButton = (ImageButton) view.findViewById(R.id.booking_info_action_now_button);
    imageButton.setImageDrawable(StateDrawableHelper.getStateListDrawable(getActivity(), R.drawable.button_schedule_now_pressed, R.drawable.button_schedule_now, R.drawable.button_schedule_now, R.drawable.button_schedule_now_unavailable));
    // A click does not book directly; it starts the eligibility check, which must pass before the
    // confirmation dialog appears.
    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkUserEligibility();
      }
    });

    // getBoolean returns false for a missing key, so arguments without the availability flag also
    // leave the button disabled.
    if (!getArguments().getBoolean(Key_PRO_AVAILABILITY)) {
      imageButton.setEnabled(false);
    }

    return view;
  }
  private void checkUserEligibility() {
    // The eligibility check runs in a background task and only the eligible outcome is handled
    // here. showConfirmDialog posts its own dialog back to the UI thread.
    BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
      @Override
      public void execute() {
        userEligibilityPresenter.checkUserEligibility(new UserEligibilityPresenter.UserEligibilityCallback() {
          public void userEligible() {
            showConfirmDialog();
          }
        });

      }
    });
  }

  private void showConfirmDialog() {

    // Values are read once into finals so the analytics events, the dialog's click listener and
    // runConfirm all report the same snapshot.
    final double proRating = getArguments().getDouble(KEY_PRO_RATING);
    final String proResponseTime = getArguments().getString(KEY_PRO_RESPONSE_TIME);
    final String proJobCompletionTime = getArguments().getString(KEY_PRO_JOB_COMPLETION_TIME);
    final double jobAmount = getArguments().getDouble(KEY_AMOUNT);
    // The category name is not in the arguments; it is read from the shared key-value store under
    // "keyCategoryName".
    final String categoryName = ServiceFactory.getKeyValueStore(getActivity()).get("keyCategoryName");
    final String proName = getArguments().getString(KEY_PRO_NAME);
    final String jobName = getArguments().getString(KEY_JOB_NAME);

    // The view event is logged as the sheet is about to appear, before the user confirms or
    // cancels.
    ServiceFactory.getAnalyticsReportingService(getActivity()).viewsBookingActionSheet("now", proRating, proResponseTime, proJobCompletionTime, jobAmount, categoryName, proName, jobName);


    Runnable showDialogRunnable = new Runnable() {
      @Override
      public void run() {
        // The activity is fetched when the runnable runs, not when it is built, and serves as both
        // the dialog's context and its string source.
        final FragmentActivity context = getActivity();

        Dialog dialog = new AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.dialog_now_message))
            .setTitle(context.getString(R.string.dialog_now_title))
            .setPositiveButton(context.getString(R.string.dialog_now_ok), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                runConfirm(proRating, proResponseTime, proJobCompletionTime, jobAmount, categoryName, proName, jobName);
              }
            })
            .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
              // Cancel needs no action, because AlertDialog buttons dismiss the dialog on their
              // own.
              @Override
              public void onClick(DialogInterface dialog, int which) {
                //do nothing
              }
            }).create();

        // Touching outside the dialog does not close it, so the user has to pick confirm or
        // cancel.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
      }


    };
    runOnUiThreadIfActivityIsAlive(showDialogRunnable);

  }


  /**
   * Expects at least one response in the array. Only the first is wrapped in a parcel and passed
   * to ContactingProActivity under the extra key "openJobRequestsKey".
   */
  @Override
  public void renderOnConfirmSuccess(final ProJobRequestResponseArray proJobRequestResponseArray) {

    runOnUiThreadIfActivityIsAlive(new Runnable() {
      @Override
      public void run() {
        ProJobRequestResponseParcel proJobRequestResponseParcel = new ProJobRequestResponseParcel(proJobRequestResponseArray.getProJobRequestResponses()[0]);
        Intent intent = new Intent(getActivity(), ContactingProActivity.class);
        intent.putExtra("openJobRequestsKey", proJobRequestResponseParcel);
        startActivity(intent);
      }

    });
  }

  /**
   * Shows the failure text in an alert titled "Error", on the UI thread like the success path.
   */
  @Override
  public void renderOnConfirmFailure(final String failure) {
    runOnUiThreadIfActivityIsAlive(new Runnable() {
      @Override
      public void run() {

        FragmentListActivity activity = getFragmentListActivity();
        FailureAlert.show(activity, "Error", failure);

      }
    });
  }



  private void setupPresenter() {

    // Builds the request chain for an immediate booking: a REST client wrapped with the key-value
    // store, a service on top of it, and the presenter, which gets this fragment as its view.
    if (presenter == null) {
      RemoteRestClient remoteRestClient = new RemoteRestClient();
      RestClientWrapper mRestClientWrapper = new RestClientWrapper(remoteRestClient,ServiceFactory.getKeyValueStore(getActivity()));
      BookingInfoActionNowFragmentService service = new BookingInfoActionNowFragmentService(mRestClientWrapper);

      presenter = new BookingInfoActionNowFragmentPresenter(service, this, ServiceFactory.getConsumerUserService(getActivity()));
    }

    // The eligibility view is bound to the hosting list activity, so the fragment must be attached
    // when onStart runs.
    if (userEligibilityPresenter == null) {
      UserEligibilityViewImpl userEligibilityView = new UserEligibilityViewImpl(getFragmentListActivity());
      userEligibilityPresenter = new UserEligibilityPresenter(ServiceFactory.getConsumerUserService(getActivity()), userEligibilityView, ServiceFactory.getAnalyticsReportingService(getActivity()));
    }

  }

  /**
   * The parameters are the values captured by showConfirmDialog, so the booking event carries the
   * same figures as the earlier view event.
   */
  private void runConfirm(final double rating, final String responseTime, final String completionTime, final double price, final String categoryName, final String proName, final String jobName) {
    BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
      @Override
      public void execute() {
        // Job and pro ids come from the arguments, while the address id is whatever is stored
        // under "selectedAddressId" at submit time.
        presenter.submitNowRequest(getArguments().getInt(KEY_JOB_ID), getArguments().getInt(KEY_PRO_ID),
                ServiceFactory.getKeyValueStore(getActivity()).getInt("selectedAddressId"));
        AnalyticsReportingService analyticsReportingService = ServiceFactory.getAnalyticsReportingService(getActivity());

        // The booking event, labelled "now", is logged after the submit call returns, in the same
        // background task.
        analyticsReportingService.booksRequest("now", rating, responseTime, completionTime, price, categoryName, proName, jobName);
      }
    });
  }
}
