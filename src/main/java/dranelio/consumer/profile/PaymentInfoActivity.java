/*
 * Screen for viewing and replacing the stored payment card. drawActivity adds the header and asks
 * the presenter for the stored user, which comes back through showPaymentInfo and fills a card
 * fragment. The save item validates that fragment, shows a spinner and calls submit, which sends
 * the new card details to the presenter on a background thread. The presenter answers through
 * updateSuccess or updateFailure, each of which hides the spinner on the UI thread. Success also
 * logs an analytics event and leaves the screen.
 */
package dranelio.consumer.profile;

import android.view.Menu;
import android.view.MenuItem;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.credit.CreditCardFragment;

public class PaymentInfoActivity extends ConFragmentListActivity implements PaymentInfoView
{
    /**
     * Created in showPaymentInfo; the save action and submit read from it, so they rely on
     * showPaymentInfo having run first.
     */
    private CreditCardFragment creditCardFragment;
    private PaymentInfoPresenter presenter;

    @Override
    protected void drawActivity()
    {
        removeAllViewsFromActivity();

        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, getResources().getString(R.string.payment_info)),
                "FragmentListActivityHeaderTag");

        getPresenter().getStoredConsumerUserInfo();
    }

    /**
     * Lets a presenter be supplied from outside, in which case getPresenter returns it instead of
     * building one.
     */
    public void setPresenter(PaymentInfoPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void showPaymentInfo(ConsumerUser consumerUser)
    {
        removeAllViewsFromScrollableList();

        creditCardFragment = CreditCardFragment.newInstance(
                consumerUser.getNameOnCard(),
                consumerUser.getExpMonth(),
                consumerUser.getExpYear(),
                consumerUser.getLastFour(),
                consumerUser.getZipForCard());

        // The card fragment goes into the scrollable list cleared above, so its fields can scroll.
        addFragmentToScrollableList(creditCardFragment);
    }

    @Override
    public void updateSuccess(ConsumerUser consumerUser)
    {
        // Runs on whichever thread calls updateSuccess, before the UI work is posted.
        ServiceFactory.getAnalyticsReportingService(this)
                .savesPaymentInfo(consumerUser.getCardType(), consumerUser.getZipForCard(), consumerUser.getExpirationDate(), consumerUser.getLastFour());

        runOnUiThreadIfActivityIsAlive(new Runnable()
        {
            @Override
            public void run()
            {
                hideSpinner();
                // Leaves the screen only if the activity is still alive when the runnable actually
                // executes.
                if(isActivityAlive())
                {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void updateFailure(final String errorMessage)
    {
        runOnUiThreadIfActivityIsAlive(new Runnable()
        {
            @Override
            public void run()
            {
                hideSpinner();

                FailureAlert.show(
                        PaymentInfoActivity.this,
                        "Error",
                        errorMessage);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem
                                                 item)
    {
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            onBackPressed();
            return true;
        } else if (id == R.id.save)
        {
            // When validation fails nothing is submitted and no spinner shows, yet true is still
            // returned so the item counts as handled.
            if(creditCardFragment.validateFields())
            {
                showSpinner();
                submit();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.header_save_action_menu, menu);
        return true;
    }

    /**
     * Builds the presenter lazily on first use, wiring the consumer user service into a
     * PaymentInfoService model that this activity's context also serves.
     */
    protected PaymentInfoPresenter getPresenter()
    {
        if(presenter == null)
        {
            new RemoteRestClient();
            ConsumerUserService consumerUserService = ServiceFactory.getConsumerUserService(this);
            PaymentInfoService model = new PaymentInfoService(this, consumerUserService);

            presenter = new PaymentInfoPresenter(model,this);
        }

        return presenter;
    }

    /**
     * Runs the update off the UI thread, reading the card details from the fragment inside the
     * background task.
     */
    public void submit()
    {
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground()
        {
            @Override
            public void execute()
            {
                getPresenter().update(creditCardFragment.getCreditCardDetails());
            }
        });
    }
}
