/*
 * Shows a job's line items for the consumer to approve and, on approval, posts the sign-off and
 * hands off to polling. drawActivity lazily builds three presenters and starts the line-item
 * fetch. It also reads the job from the key-value store under "keyJobDetail" and draws the bottom
 * bar. The fetch callbacks later fill the header and the scrollable list. Tapping approve runs an
 * eligibility check on a background thread, and only an eligible user's request id is posted. A
 * successful post stores the job as the current request and passes the response to
 * CheckoutCompleteChecker, which is given the success and failure screens.
 */
package dranelio.consumer.signoff;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.checkout.CheckoutCompleteChecker;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.LineItemParcel;
import dranelio.common.service.AnalyticsReportingService;
import dranelio.common.service.GetFactory;
import dranelio.common.service.PostFactory;
import dranelio.consumer.R;
import dranelio.consumer.bookinginfo.ContactProRowFragment;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.messaging.ConFullConversationActivity;
import dranelio.consumer.user.UserEligibilityViewImpl;
import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.CheckoutResponse;
import dranelio.services.common.response.objects.LineItem;
import dranelio.services.common.response.objects.LineItems;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetView;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;
import dranelio.services.common.util.DecimalFormatUtil;
import dranelio.ui.DividerFragment;
import dranelio.ui.FormRowImageButtonFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.LineItemPreviewFragment;
import dranelio.ui.OkAlert;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.user.UserEligibilityPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own view for two presenters: GetView receives the fetched line items and PostView
 * receives the sign-off result.
 */
public class SignOffActivity extends ConFragmentListActivity implements GetView<LineItems>, PostView<CheckoutResponse> {

    private GetPresenter<LineItems> lineItemsPresenter;
    /**
     * Set in drawActivity and read later by the click handlers and postObjectSuccess, so it must
     * be assigned before any of them run.
     */
    private ProJobRequestResponse job;
    private PostPresenter<CheckoutResponse> submitForSignOffPresenter;
    private UserEligibilityPresenter userEligibilityPresenter;

    @Override
    protected void drawActivity() {
        // The spinner stays up until fetchObjectSuccess or fetchObjectFailure hides it.
        showSpinner();
        // Must come before getLineItems, which uses lineItemsPresenter.
        setupPresenter();
        getLineItems();

        removeAllViewsFromBottomList();
        // The job must already be stored under this key; the contact row below dereferences it
        // straight away.
        job = ServiceFactory.getKeyValueStore(this).getObject("keyJobDetail", ProJobRequestResponse.class);
        ContactProRowFragment contactProRowFragment = ContactProRowFragment.newInstance(
                job.getServicePro().getFullName(),
                job.getServicePro().getAvatarUrl(),
                R.drawable.building_default,
                true);
        addFragmentToBottomList(contactProRowFragment);
        contactProRowFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignOffActivity.this, ConFullConversationActivity.class);
                intent.putExtra("messaging.their.name", job.getServicePro().getFullName());
                intent.putExtra("messaging.their.participant.id", job.getServicePro().getMessagingUuid());
                intent.putExtra("messaging.has.paywall", false);
                startActivity(intent);
                //analytics
                new AnalyticsReportingService(SignOffActivity.this)
                        .clicksMessaging(job.getServicePro().getFullName(), job.getServicePro().getId());
            }
        });

        FormRowImageButtonFragment approveButton = FormRowImageButtonFragment.newInstance(
                R.drawable.button_approve, R.drawable.button_approve);
        addFragmentToBottomList(approveButton);
        approveButton.getImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkUserEligibility(job);
                    }
                });
    }

    /**
     * approveSignoff is reached only from the userEligible callback, so nothing is posted for a
     * user who fails the check.
     */
    private void checkUserEligibility(final ProJobRequestResponse job) {
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                userEligibilityPresenter.checkUserEligibility(new UserEligibilityPresenter.UserEligibilityCallback() {
                    @Override
                    public void userEligible() {
                        approveSignoff(job);
                    }
                });
            }
        });
    }

    private void approveSignoff(final ProJobRequestResponse job) {
        // The eligibility callback comes from work started on a background thread, so the spinner
        // and the post are handed to runOnUiThreadIfActivityIsAlive.
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                showSpinner();
                Map<String, Object> params = new HashMap<>();
                params.put("request_id", job.getId());
                submitForSignOffPresenter.postParams(params);
            }
        });
    }

    private void getLineItems() {
        HashMap<String, Object> getParams = new HashMap<>();
        // Sends no query parameters, because the request id is already built into the route in
        // setupPresenter.
        lineItemsPresenter.fetchObject(getParams);
    }

    private void setupPresenter() {
        // Each presenter is built once per activity instance, so later drawActivity calls reuse
        // the existing ones.
        if(lineItemsPresenter == null) {
            // Reads the store again because this runs before drawActivity assigns job. The id
            // becomes part of the line-items route.
            int requestId = ServiceFactory.getKeyValueStore(this).getObject("keyJobDetail", ProJobRequestResponse.class).getId();
            lineItemsPresenter = GetFactory.createPresenterWithUiWrapper(this, this,
                    Routes.CONSUMER_GET_LINE_ITEMS_FOR_REQUEST(requestId), LineItems.class);
        }
        if (submitForSignOffPresenter == null) {
            String path = "/api/request/checkout/approve_signoff";
            submitForSignOffPresenter = PostFactory.createPresenterWithUIWrapper(this, this, path,
                    CheckoutResponse.class);
        }

        if (userEligibilityPresenter == null) {
            UserEligibilityViewImpl userEligibilityView = new UserEligibilityViewImpl(this);
            userEligibilityPresenter = new UserEligibilityPresenter(ServiceFactory.getConsumerUserService(this),
                    userEligibilityView, ServiceFactory.getAnalyticsReportingService(this));
        }
    }

    /*** FETCH OBJECT INTERFACE ***/
    @Override
    public void fetchObjectSuccess(final LineItems lineItems) {
        // Must run first, since the header and the rows read the converted amounts.
        lineItems.convertLineItemsToCents();

        hideSpinner();
        // Clearing both the activity views and the list lets a repeat fetch replace the screen
        // instead of appending to it.
        removeAllViewsFromActivity();
        removeAllViewsFromScrollableList();
        addHeaderView(lineItems);
        addLineItemFragments(lineItems);
    }

    private void addHeaderView(LineItems lineItems) {
        //header
        double amount = lineItems.getTotalAmount() / 100.0;
        // The total is divided by 100.0 before formatting. For example, 12345 becomes 123.45,
        // which DecimalFormatUtil formats and the header shows after a "$".
        String totalAmountPrettyFormatted = DecimalFormatUtil.getDecimalFormatInstance().format(amount);
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, "$" + totalAmountPrettyFormatted),
                "FragmentListActivityHeaderTag");
    }

    private void addLineItemFragments(LineItems lineItems) {
        renderLineItemsLabor(lineItems.getLaborLineItems());
        renderLineItemsMaterial(lineItems.getMaterialLineItems());
        renderLineItemsDiscount(lineItems.getDiscountLineItems());
    }

    /**
     * An empty list draws nothing, not even its sub-header, and a null list throws at size().
     * Otherwise dividers go between items, with none after the last. For example, three items give
     * item, divider, item, divider, item. The material and discount methods follow the same rule.
     */
    private void renderLineItemsLabor(List<LineItem> lineItems) {
        if (lineItems.size() > 0) {
            addFragmentToScrollableList(SubHeaderFragment.newInstance("Labor"));
            LineItem[] items = lineItems.toArray(new LineItem[0]);
            for (int i = 0; i < items.length; i++) {
                addJobLineItemFragment(items[i]);
                if (i < items.length - 1) addFragmentToScrollableList(new DividerFragment());
            }
        }
    }

    private void renderLineItemsMaterial(List<LineItem> lineItems) {
        if (lineItems.size() > 0) {
            addFragmentToScrollableList(SubHeaderFragment.newInstance("Material"));
            LineItem[] items = lineItems.toArray(new LineItem[0]);
            for (int i = 0; i < items.length; i++) {
                addJobLineItemFragment(items[i]);
                if (i < items.length - 1) addFragmentToScrollableList(new DividerFragment());
            }
        }
    }

    private void renderLineItemsDiscount(List<LineItem> lineItems) {
        if (lineItems.size() > 0) {
            addFragmentToScrollableList(SubHeaderFragment.newInstance("Discount"));
            LineItem[] items = lineItems.toArray(new LineItem[0]);
            for (int i = 0; i < items.length; i++) {
                addJobLineItemFragment(items[i]);
                if (i < items.length - 1) addFragmentToScrollableList(new DividerFragment());
            }
        }
    }

    private void addJobLineItemFragment(LineItem lineItem) {
        // Each row wraps the item in a LineItemParcel, and every section passes the same two
        // flags.
        addFragmentToScrollableList(LineItemPreviewFragment.newInstance(new LineItemParcel(lineItem),
                false, true));
    }

    @Override
    public void fetchObjectFailure(String error) {
        // Only the spinner is cleared here; the contact row and approve button drawn in
        // drawActivity are not removed.
        hideSpinner();
        FailureAlert.show(this, "Error", error);
    }

    @Override
    public int getViewLayout() {
        return R.layout.fixed_bottom_scrollable_center;
    }

    /*** POST OBJECT INTERFACE ***/

    @Override
    public void postObjectSuccess(CheckoutResponse checkoutResponse) {
        // The checker gets the completion-check route, both result screens, 0D, and the request id
        // taken from the response rather than from the job.
        CheckoutCompleteChecker pollingUtil =
                new CheckoutCompleteChecker(this, SignOffSuccessActivity.class, SignOffFailureActivity.class,
                        "/api/request/checkout/user_signoff_is_complete", 0D, checkoutResponse.getRequestId());
        // The job is stored under a key separate from keyJobDetail before polling begins.
        ServiceFactory.getKeyValueStore(this).putObject("keyCurrentRequest", job);
        pollingUtil.pollForCheckoutCompletion(checkoutResponse);
    }

    @Override
    public void postObjectFailure(String error) {
        hideSpinner();
        // Pressing OK on the alert goes back from this screen, so a failed post leaves sign-off.
        OkAlert.show(this, "Payment Failure", error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SignOffActivity.this.onBackPressed();
            }
        });
    }
}
