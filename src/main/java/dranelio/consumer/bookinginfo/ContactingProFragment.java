/*
 * The waiting screen, with a looping animation and a button to cancel the open job request. Cancel
 * asks for confirmation, then calls the ContactingProPresenter on a background thread. The
 * presenter answers through cancelJobSuccess or cancelJobfailure, which post their UI work only
 * while the activity is alive. The presenter is built in onCreateView over a ContactingProService,
 * backed by a RestClientWrapper around a new RemoteRestClient and the key-value store.
 */
package dranelio.consumer.bookinginfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.consumer.bookinginfo.ContactingProPresenter;
import dranelio.services.consumer.bookinginfo.ContactingProService;
import dranelio.services.consumer.bookinginfo.ContactingProView;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.DraneLioFragment;

public class ContactingProFragment extends DraneLioFragment implements ContactingProView {
	private ContactingProPresenter presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacting_pro, container, false);

		ImageButton cancel = (ImageButton) view.findViewById(R.id.cancel_now_request);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelJobRequest();
			}
		});

		ImageView contactingProImage = (ImageView) view.findViewById(R.id.contacting_pro_animation);
		contactingProImage.setBackgroundResource(R.drawable.contacting_pro_animation);
		AnimationDrawable contactingProAnimation = (AnimationDrawable) contactingProImage.getBackground();
		// Not one-shot, so the frame animation repeats instead of stopping on its last frame.
		contactingProAnimation.setOneShot(false);
		contactingProAnimation.start();

		setupPresenter();
		return view;
	}

	private void cancelJobRequest() {
		// Touching outside does not close this dialog. Only the positive button cancels the
		// request; the negative one just dismisses.
		Dialog dialog = new AlertDialog.Builder(getActivity())
						.setMessage(getActivity().getString(R.string.dialog_cancel_request_message))
						.setPositiveButton(getActivity().getString(R.string.dialog_cancel_request_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
									@Override
									public void execute() {
										// The cancel call runs through BackgroundRunner, and its
										// result arrives through the view callbacks below.
										presenter.cancelOpenJobRequest();
									}
								});
							}
						}).setNegativeButton(getActivity().getString(R.string.dialog_cancel_request_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void cancelJobSuccess() {
		// The success dialog is posted through runOnUiThreadIfActivityIsAlive, so nothing is shown
		// once the activity is gone.
		runOnUiThreadIfActivityIsAlive(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(getActivity())
								.setMessage(getActivity().getString(R.string.dialog_cancel_request_success))
								.setPositiveButton(getActivity().getString(R.string.done), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Done starts the categories screen from inside
										// BackgroundRunner.
										BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
											@Override
											public void execute() {
												Intent intent = new Intent(getActivity(), CategoriesActivity.class);
												getActivity().startActivity(intent);
											}
										});
									}
								}).create().show();
			}
		});
	}

	@Override
	public void cancelJobfailure(final String em) {
		runOnUiThreadIfActivityIsAlive(new Runnable() {
			@Override
			public void run() {
				// Shows the presenter's error message in the hosting list activity.
				FailureAlert.show(getFragmentListActivity(), "Error", em);
			}
		});
	}

	private void setupPresenter() {
		// Built only once, so a recreated view keeps the same presenter and service.
		if (presenter == null) {
			RemoteRestClient remoteRestClient = new RemoteRestClient();
			RestClientWrapper restClientWrapper = new RestClientWrapper(remoteRestClient,
							ServiceFactory.getKeyValueStore(getActivity()));
			ContactingProService service = new ContactingProService(restClientWrapper);
			presenter = new ContactingProPresenter(service, this);
		}
	}
}
