/*
 * Polls the status of one job request while a waiting screen is shown. onStart builds the
 * presenter and starts a single-thread executor that posts the request from the launching intent
 * every ten seconds, starting at once. onStop shuts the executor down. Each response is scanned
 * for an open request. Once none is open, polling stops, and if an earlier open request is now in
 * progress, a dialog names the pro.
 */
package dranelio.consumer.bookinginfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import dranelio.common.parcels.ProJobRequestResponseParcel;
import dranelio.common.service.PostFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Waiting Page - Waiting for a Pro to Respond
 */
public class ContactingProActivity extends ConFragmentListActivity implements PostView<ProJobRequestResponseArray> {
	public static final String OPEN_JOB_REQUESTS_KEY = "openJobRequestsKey";
	private PostPresenter<ProJobRequestResponseArray> presenter;
	private ScheduledThreadPoolExecutor executor;
	/**
	 * Holds the last open request seen across polls, so a later response can be compared with it.
	 */
	private ProJobRequestResponse openJob = null;

	@Override
	protected void drawActivity() {
		removeAllViewsFromActivity();
		activityLayout.setBackgroundColor(getResources().getColor(R.color.black));
		addFragmentToBottomList(new ContactingProFragment());
	}

	@Override
	protected void onStart() {
		super.onStart();
		setupPresenter();
		startTimer();
	}

	private void setupPresenter() {
		if (presenter == null) {
			presenter = PostFactory.createPresenterWithUIWrapper(this, this, "/api/requests", ProJobRequestResponseArray.class, "pro_job_request_responses");
		}
	}

	private void startTimer() {
		Intent startingIntent = getIntent();
		// The parcel must be in the intent under OPEN_JOB_REQUESTS_KEY. Its one job becomes the
		// one-element array sent on every poll.
		ProJobRequestResponseParcel proJobRequestResponseParcel = startingIntent.getParcelableExtra(OPEN_JOB_REQUESTS_KEY);
		final ProJobRequestResponse[] requests = new ProJobRequestResponse[]{proJobRequestResponseParcel.getJob()};

		executor = new ScheduledThreadPoolExecutor(1);
		// With fixed delay, each ten-second wait starts after the previous run returns, so runs
		// never overlap. The zero initial delay sends the first poll right away.
		executor.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<>();
				params.put("requests", requests);
				presenter.postParams(params);
			}
		}, 0, 10, TimeUnit.SECONDS);
	}

	@Override
	public void postObjectSuccess(ProJobRequestResponseArray proJobRequestResponseArray) {
		boolean foundActiveJob = false;
		ProJobRequestResponse[] proJobRequestResponses = proJobRequestResponseArray.getProJobRequestResponses();
		for (ProJobRequestResponse proJobRequestResponse : proJobRequestResponses) {
			// The first request whose status is "open", ignoring case, is kept in openJob.
			if ("open".equalsIgnoreCase(proJobRequestResponse.getStatus())) {
				openJob = proJobRequestResponse;
				foundActiveJob = true;
				break;
			}
		}
		if (!foundActiveJob) {
			// No open job seen yet means there is nothing to compare against
			if (openJob != null && jobWentInProgress(proJobRequestResponseArray, openJob)) {
				showProOnHisWayDialog(openJob);
			}
			// Polling stops on the first response with no open request, whether or not the dialog
			// was shown.
			executor.shutdownNow();
		}
	}

	/**
	 * Finds the earlier open request by id in the new response. Returns true only if it is there
	 * with status "in progress", ignoring case. Returns false if it is absent.
	 */
	private boolean jobWentInProgress(ProJobRequestResponseArray proJobRequestResponseArray,
																		ProJobRequestResponse openJob) {
		ProJobRequestResponse[] proJobRequestResponses = proJobRequestResponseArray.getProJobRequestResponses();
		for (ProJobRequestResponse proJobRequestResponse : proJobRequestResponses) {
			if (proJobRequestResponse.getId() == openJob.getId()) {
				return "in progress".equalsIgnoreCase(proJobRequestResponse.getStatus());
			}
		}
		return false;
	}

	private void showProOnHisWayDialog(ProJobRequestResponse proJobRequestResponse) {
		String proName = proJobRequestResponse.getServicePro().getFullName();
		new AlertDialog.Builder(ContactingProActivity.this)
						.setMessage(proName + " " + getString(R.string.pro_on_his_way_dialog))
						.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Done opens the jobs list.
								Intent intent = new Intent(ContactingProActivity.this, MyJobsActivity.class);
								startActivity(intent);
							}
						}).create().show();
	}

	@Override
	public void postObjectFailure(String em) {
	}

	@Override
	protected void onStop() {
		// Stopping the executor here means no polls run while the screen is stopped. onStart
		// creates a fresh executor when the screen returns.
		executor.shutdownNow();
		super.onStop();
	}
}
