/*
 * Shows the booking details for one pro and one job, and lets the user contact the pro.
 * drawActivity shows a header and a spinner, then posts the first task's id and the pro's id to
 * the booking info endpoint. The presenter answers through postObjectSuccess or postObjectFailure.
 * On success the pro and its two contact permissions go into fields before the sections are built
 * in a fixed order, and click handlers read those fields later. The ProForJob is read lazily from
 * the key-value store, so it must be stored there before this activity draws.
 */
package dranelio.consumer.bookinginfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.error.FailureHandlerWrapper;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.helper.CallHelper;
import dranelio.common.service.PostFactory;
import dranelio.consumer.R;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.messaging.ConFullConversationActivity;
import dranelio.consumer.prolist.HeroFragment;
import dranelio.consumer.ratings.RatingsWithCommentsActivity;
import dranelio.consumer.user.UserEligibilityViewImpl;
import dranelio.services.common.response.objects.BookingInfoContainer;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.Pro;
import dranelio.services.common.response.objects.ProForJob;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;
import dranelio.ui.ActionContainerFragment;
import dranelio.ui.AmountAndTaskSplitRowFragment;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TextRowAdjustableHeightFragment;
import dranelio.ui.TextRowFragment;
import dranelio.ui.user.UserEligibilityPresenter;

import java.util.HashMap;
import java.util.Map;

public class BookingInfoActivity extends ConFragmentListActivity implements PostView<BookingInfoContainer> {
	private static final int SERVICE_ADDRESS_SELECTION = 1;
	/**
	 * Created on first use by getPresenter.
	 */
	private PostPresenter<BookingInfoContainer> _presenter;
	private ProForJob _proForJob;
	/**
	 * Kept so onActivityResult can change its text in place. It is set only in
	 * addServiceAddressSection, so it stays null until a booking response has been shown.
	 */
	private TextRowFragment serviceAddressRow;

	public static final String KEY_PARCEL_PRO_FOR_JOB = "keyParcelProForJob";
	/**
	 * The only request code onActivityResult reacts to.
	 */
	public static final int PROFILE_REQUEST_CODE = 10;

	/**
	 * Filled from each booking response. The dialogs, calls and conversation intent read pro and
	 * the two flags when the user taps, not when the row was built.
	 */
	private Pro pro;
	private boolean canChatWithCustomers;
	private boolean canCallandTextCustomers;
	private UserEligibilityPresenter _userEligibilityPresenter;

	@Override
	protected void drawActivity() {
		// Clearing first keeps repeated draws from stacking a second header.
		removeAllViewsFromActivity();
		addFragmentToActivity(HeaderToolbarFragment.newInstance(false, "Service pro"), "FragmentListActivityHeaderTag");
		showSpinner();
		Map<String, Object> param = new HashMap<>();
		// Only the first task's id is sent as the job id, so getTasks() must hold at least one
		// entry.
		param.put("job_id", getProForJob().getTasks()[0].getId());
		param.put("pro_id", getProForJob().getId());
		// The result comes back through postObjectSuccess or postObjectFailure, and both hide the
		// spinner shown above.
		getPresenter().postParams(param);
	}

	@Override
	public void postObjectSuccess(final BookingInfoContainer bookingInfoContainer) {
		hideSpinner();
		pro = bookingInfoContainer.getBookingInfo().getPro();
		// The flags must be set before the sections are added, because addQuestionsSection uses
		// them to decide whether the pro contact row appears.
		canChatWithCustomers = pro.getPermissions().isCanChatWithCustomers();
		canCallandTextCustomers = pro.getPermissions().isCanCallAndTextWithCustomers();

		// Clearing the list first means a repeated response replaces the sections instead of
		// appending a second copy.
		removeAllViewsFromScrollableList();
		addHeroSection(bookingInfoContainer);
		addQuestionsSection(bookingInfoContainer);
		addServiceAddressSection();
		addServiceSection(bookingInfoContainer);
		addProProfileSection(bookingInfoContainer);
	}

	/**
	 * Reads the profile text from the pro field set in postObjectSuccess, not from the argument.
	 */
	private void addProProfileSection(BookingInfoContainer bookingInfoContainer) {
		addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.pro_profile)));
		addFragmentToScrollableList(TextRowAdjustableHeightFragment.newInstance(pro.getProfile()));
	}

	private void addServiceSection(BookingInfoContainer bookingInfoContainer) {
		addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.service)));
		// The amount row takes both the job and its amount. It is followed by a divider and the
		// job description.
		addFragmentToScrollableList((AmountAndTaskSplitRowFragment.newInstance(
						bookingInfoContainer.getBookingInfo().getJob(),
						bookingInfoContainer.getBookingInfo().getJob().getAmount()))
		);
		addFragmentToScrollableList(new DividerFragment());
		addFragmentToScrollableList(TextRowAdjustableHeightFragment.newInstance(bookingInfoContainer.getBookingInfo().getJob().getDescription()));
	}

	/**
	 * Builds, in order, a company row that offers to call the company phone, then a pro contact
	 * row only when at least one contact permission is set, then a reviews section only when the
	 * pro has ratings.
	 */
	private void addQuestionsSection(final BookingInfoContainer bookingInfoContainer) {
		addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.questions)));
		String whatLabel = getResources().getString(R.string.contact);
		String whatValue = getProForJob().getFirstName();
		// The label, one space, then the pro's first name.
		String question = whatLabel + " " + whatValue;

		ContactProRowFragment contactProRowFragment = ContactProRowFragment.newInstance(
						getResources().getString(R.string.contact) + " " + getProForJob().getCompany(),
						pro.getCompanyAvatarUrl(),
						R.drawable.building_default, false);
		addFragmentToScrollableList(contactProRowFragment);
		View companyView = contactProRowFragment.getView();
		companyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message names the company and its number as formatted by PhoneNumberUtils.
				// Only the positive button places the call; the negative one just dismisses.
				Dialog dialog = new AlertDialog.Builder(BookingInfoActivity.this)
								.setMessage(getString(R.string.call_dialog_message) + " " + pro.getCompany() + " at " + PhoneNumberUtils.formatNumber(pro.getCompanyPhoneNumber()) + "?")
								.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										CallHelper.doCall(pro.getCompanyPhoneNumber(), BookingInfoActivity.this);
									}
								}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {

									}
								}).create();
				// Touching outside does not close the dialog, so the user has to pick a button.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

			}
		});

		if (canChatWithCustomers || canCallandTextCustomers) {
			// If neither contact permissions are true, you can't contact the pro (and hide the row)
			addFragmentToScrollableList(new DividerFragment());

			ContactProRowFragment questionFragment = ContactProRowFragment.newInstance(question, pro.getAvatarUrl(),
							R.drawable.no_avatar, true);
			addFragmentToScrollableList(questionFragment);
			View questionView = questionFragment.getView();
			questionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Contacting the pro goes through the eligibility check first. What happens
					// after it depends on the flags captured in postObjectSuccess.
					checkUserEligibility(getProForJob(), bookingInfoContainer);
				}
			});
		}

		// With zero ratings the whole reviews section, header included, is left out.
		if (getProForJob().getNumberOfRatings() > 0) {
			addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.reviews)));
			TextRowFragment textRowFragment = TextRowFragment.newInstance(getResources().getString(R.string.see_costumer_reviews), true);
			addFragmentToScrollableList(textRowFragment);
			textRowFragment.getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String categoryName = ServiceFactory.getKeyValueStore(BookingInfoActivity.this).get("keyCategoryName");
					ServiceFactory.getAnalyticsReportingService(BookingInfoActivity.this)
									.viewsReviews(getProForJob().getFullName(), getProForJob().getId(), getProForJob().getRating(), categoryName);
					Intent intent = new Intent(BookingInfoActivity.this, RatingsWithCommentsActivity.class);
					// The ratings screen gets the pro id through the key-value store, not the
					// intent, so it is written before startActivity.
					ServiceFactory.getKeyValueStore(BookingInfoActivity.this).putInt("keyProId", getProForJob().getId());
					startActivity(intent);
				}
			});
		}
	}

	private void addHeroSection(BookingInfoContainer bookingInfoContainer) {
		// The hero row comes first. The action container below it holds two actions: act now and
		// schedule.
		addFragmentToScrollableList(HeroFragment.newInstance(getProForJob(), false, true));

		ActionContainerFragment actionContainerFragment = new ActionContainerFragment();
		addFragmentToScrollableList(actionContainerFragment);

		// The now action gets the booking info, pro id, first task id, response time, completion
		// time and availability.
		actionContainerFragment.addActionFragment(BookingInfoActionNowFragment.newInstance(
										bookingInfoContainer.getBookingInfo(),
										getProForJob().getId(),
										getProForJob().getTasks()[0].getId(),
										getProForJob().getResponseTime(),
										getProForJob().getJobCompletionTime(),
										getProForJob().isAvailable()
						)
		);
		actionContainerFragment.addActionFragment(BookingInfoActionScheduleFragment.newInstance(bookingInfoContainer.getBookingInfo(), getProForJob()));
	}

	private void addServiceAddressSection() {
		// Addresses come from the consumer user held by the user service. A null array and an
		// empty array both show the no-address text.
		final ServiceAddress[] serviceAddresses = ServiceFactory.getConsumerUserService(getApplicationContext()).getConsumerUser().getServiceAddresses();

		addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.service_address)));
		if (serviceAddresses != null && serviceAddresses.length > 0) {
			serviceAddressRow = TextRowFragment.newInstance(getServiceAddress(serviceAddresses), R.drawable.mini_icon_location_pin2x, false);
		} else {
			serviceAddressRow = TextRowFragment.newInstance(getString(R.string.no_service_address), R.drawable.mini_icon_location_pin2x, false);
		}
		addFragmentToScrollableList(serviceAddressRow);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both OK and canceled results are handled, so backing out of the profile screen still
		// refreshes the address row.
		if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) && requestCode == PROFILE_REQUEST_CODE) {
			boolean isIntegrationPartnerUser = ServiceFactory.getKeyValueStore(getApplicationContext()).getBoolean("isIntegrationPartnerUser");
			ConsumerUser consumerUser = ServiceFactory.getConsumerUserService(getApplicationContext()).getConsumerUser();
			final ServiceAddress[] serviceAddresses = consumerUser.getServiceAddresses();

			serviceAddressRow.setTextMain(getServiceAddress(serviceAddresses));

			// Leaves for categories when an integration-partner user now has complete info, or
			// whenever the pro for job has an optional integration partner.
			if ((isIntegrationPartnerUser && consumerUser.isUserInfoComplete()) ||
							getProForJob().getOptionalIntegrationPartner() != null) {
				goToCategoriesActivity();
			}
		}
	}

	private void goToCategoriesActivity() {
		Intent intent = new Intent(BookingInfoActivity.this, CategoriesActivity.class);
		// NEW_TASK with CLEAR_TASK empties the back stack so categories is left alone. finish()
		// closes this screen too.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Starts from the no-address text. With exactly one address, that one is used, and it is
	 * stored as selectedAddressId if its id differs. With several, the address whose id matches
	 * the stored id is used, the last one if ids repeat. If none matches, or the array is null,
	 * the fallback is returned.
	 */
	private String getServiceAddress(ServiceAddress[] serviceAddresses) {
		String serviceAddress = getString(R.string.no_service_address);
		int selectedAddressId = ServiceFactory.getKeyValueStore(getApplicationContext()).getInt("selectedAddressId");
		if (serviceAddresses != null) {
			if (serviceAddresses.length == 1) {
				if (serviceAddresses[0].getId() != selectedAddressId) {
					ServiceFactory.getKeyValueStore(this).putInt("selectedAddressId", serviceAddresses[0].getId());
				}
				serviceAddress = serviceAddresses[0].addressDescription();
			} else {
				for (ServiceAddress address : serviceAddresses) {
					if (address.getId() == selectedAddressId) {
						serviceAddress = address.addressDescription();
					}
				}
			}
		}
		return serviceAddress;
	}

	@Override
	public void postObjectFailure(final String em) {
		hideSpinner();
		// The error is both shown to the user and logged under this activity's class name.
		FailureAlert.show(this, "Error", em);
		FailureHandlerWrapper.logErrorMessage(getLocalClassName(), em);
	}

	private void checkUserEligibility(final ProForJob proForJob, final BookingInfoContainer bookingInfoContainer) {
		// The check runs through BackgroundRunner. The callback only handles the eligible case.
		BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
			@Override
			public void execute() {
				getUserEligibilityPresenter().checkUserEligibility(new UserEligibilityPresenter.UserEligibilityCallback() {
					@Override
					public void userEligible() {
						// Chat wins when both permissions are set: the conversation opens and no
						// call is made.
						if (canChatWithCustomers) {
							showFullConversation(proForJob, bookingInfoContainer);
						} else if (canCallandTextCustomers) {
							// The call is posted to the UI thread and skipped if the activity is
							// no longer alive.
							runOnUiThreadIfActivityIsAlive(new Runnable() {
								@Override
								public void run() {
									CallHelper.doCall(pro.getMobileNumber(), BookingInfoActivity.this);
								}
							});
						}
					}
				});
			}
		});
	}

	/**
	 * Opens the conversation with the pro's full name and messaging id, with the paywall off. It
	 * then reports the messaging click with the category name stored under keyCategoryName.
	 */
	private void showFullConversation(ProForJob proForJob, final BookingInfoContainer bookingInfoContainer) {
		Intent intent = new Intent(this, ConFullConversationActivity.class);
		intent.putExtra("messaging.their.name", proForJob.getFullName());
		intent.putExtra("messaging.their.participant.id", pro.getMessagingUuid());
		intent.putExtra("messaging.has.paywall", false);
		startActivity(intent);

		final String categoryName = ServiceFactory.getKeyValueStore(this).get("keyCategoryName");
		ServiceFactory.getAnalyticsReportingService(this).clicksMessaging(proForJob.getFullName(), proForJob.getId(), categoryName);
	}

	/**
	 * Read from the key-value store once and cached. Later changes in the store are not picked up
	 * by this activity.
	 */
	private ProForJob getProForJob() {
		if (_proForJob == null) {
			_proForJob = ServiceFactory.getKeyValueStore(this).getObject(BookingInfoActivity.KEY_PARCEL_PRO_FOR_JOB, ProForJob.class);
		}
		return _proForJob;
	}

	private PostPresenter<BookingInfoContainer> getPresenter() {
		if (_presenter == null) {
			// Posts to /api/request/booking_info and parses the reply into BookingInfoContainer,
			// with this activity as both context and view.
			_presenter = PostFactory.createPresenterWithUIWrapper(this, this, "/api/request/booking_info", BookingInfoContainer.class);
		}
		return _presenter;
	}

	/**
	 * Built on first use from a UserEligibilityViewImpl bound to this activity, plus the consumer
	 * user and analytics services.
	 */
	private UserEligibilityPresenter getUserEligibilityPresenter() {
		if (_userEligibilityPresenter == null) {
			UserEligibilityViewImpl userEligibilityView = new UserEligibilityViewImpl(this);
			_userEligibilityPresenter = new UserEligibilityPresenter(ServiceFactory.getConsumerUserService(BookingInfoActivity.this),
							userEligibilityView, ServiceFactory.getAnalyticsReportingService(BookingInfoActivity.this));
		}
		return _userEligibilityPresenter;
	}

}
