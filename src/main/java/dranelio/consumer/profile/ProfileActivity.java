/*
 * Account screen listing three rows: personal info, service address and payment info. A row is
 * marked as required in red when the user's data for it is incomplete. drawActivity picks a
 * cross-button toolbar when the launching intent carries any extras, otherwise a toolbar with a
 * drawer, and adds bottom navigation with the account tab selected. Each onStart clears the list
 * and fetches the user on a background thread. The presenter returns the user through
 * renderConsumerInfo, which builds the rows on the UI thread and makes each one open its detail
 * screen with the user in a parcel.
 */
package dranelio.consumer.profile;

import android.content.Intent;
import android.view.View;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ConsumerUserParcel;
import dranelio.consumer.R;
import dranelio.consumer.common.BottomNavigationFragment;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.common.ConHeaderToolbarWithDrawerFragment;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.consumer.profile.GetConsumerInfoPresenter;
import dranelio.services.consumer.profile.GetConsumerInfoView;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.TextRowFragment;

public class ProfileActivity extends ConFragmentListActivity implements GetConsumerInfoView {

    private GetConsumerInfoPresenter presenter;
    /**
     * Records which header drawActivity chose.
     */
    private boolean isCrossButtonHeaderFragment;
    public static final String IS_INTEGRATION_PARTNER_USER = "isIntegrationPartnerUser";

    @Override
    protected void drawActivity()
    {
        removeAllViewsFromActivity();


        // Any extra at all, not a particular key, selects the cross-button header.
        if(getIntent().getExtras() != null)
        {
            isCrossButtonHeaderFragment = true;
            addFragmentToActivity(HeaderToolbarFragment.newInstance(true, getResources().getString(R.string.my_account)), "FragmentListActivityHeaderTag");
        } else
        {
            isCrossButtonHeaderFragment = false;
            addFragmentToActivity(ConHeaderToolbarWithDrawerFragment.newInstance(false, "My account"), "FragmentListActivityHeaderTag");
        }



        removeAllViewsFromBottomList();
        addBottomNavigationBarWithSelectedIndex(BottomNavigationFragment.ACCOUNT);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        setupPresenter();
        // The list is cleared before each fetch so that returning to the screen rebuilds the rows
        // rather than adding a second set.
        removeAllViewsFromScrollableList();

        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                    @Override
                    public void execute() {
                        presenter.fetchConsumerInfo();
                    }
                });
    }

    @Override
    public void renderConsumerInfo(final ConsumerUser consumerInfo)
    {
        runOnUiThreadIfActivityIsAlive(new Runnable()
        {
            @Override
            public void run()
            {
                TextRowFragment personalInfoFragment;

                // A complete section gets a plain row; an incomplete one also gets the required
                // label in red.
                if(consumerInfo.isPersonalInfoComplete())
                {
                    personalInfoFragment = TextRowFragment.newInstance(getResources().getString(R.string.personal_info));;
                } else
                {
                    personalInfoFragment =
                            TextRowFragment.newInstance(
                                    getResources().getString(R.string.personal_info),
                                    getResources().getString(R.string.required),
                                    R.color.red);
                }

                addFragmentToScrollableList(personalInfoFragment);
                addFragmentToScrollableList(new DividerFragment());

                TextRowFragment serviceAddressFragment;

                if(consumerInfo.isServiceAddressComplete())
                {
                    serviceAddressFragment = TextRowFragment.newInstance(getResources().getString(R.string.service_address));
                } else
                {
                    serviceAddressFragment = TextRowFragment.newInstance(
                            getResources().getString(R.string.service_address),
                            getResources().getString(R.string.required),
                            R.color.red);
                }

                addFragmentToScrollableList(serviceAddressFragment);
                addFragmentToScrollableList(new DividerFragment());


                TextRowFragment paymentInfoFragment;
                if(consumerInfo.isPaymentInfoComplete())
                {
                    paymentInfoFragment  = TextRowFragment.newInstance(getResources().getString(R.string.payment_info));
                } else
                {
                    paymentInfoFragment = TextRowFragment.newInstance(
                            getResources().getString(R.string.payment_info),
                            getResources().getString(R.string.required),
                            R.color.red);
                }

                addFragmentToScrollableList(paymentInfoFragment);

                // Each row needs a created view to take its listener;
                // setOnClickListenerToGoToNextActivity leaves a row without a view unclickable.
                setOnClickListenerToGoToNextActivity(personalInfoFragment, consumerInfo, PersonalInfoActivity.class);
                setOnClickListenerToGoToNextActivity(serviceAddressFragment, consumerInfo, ServiceAddressActivity.class);
                setOnClickListenerToGoToNextActivity(paymentInfoFragment, consumerInfo, PaymentInfoActivity.class);
            }
        });
    }

    @Override
    public void fetchConsumerInfoError(String errorMessage) {

    }

    /**
     * Makes the row's view start clazz, passing the user parcelled under
     * PersonalInfoActivity.KEY_CONSUMER_INFO; the same key is used for all three targets.
     */
    public void setOnClickListenerToGoToNextActivity(TextRowFragment fragment, final ConsumerUser consumerInfo, final Class<?> clazz)
    {
        if(fragment != null && fragment.getView() != null)
        {
            fragment.getView().setOnClickListener(new View.OnClickListener()
                                                  {
                                                      @Override
                                                      public void onClick(View v)
                                                      {
                                                          Intent intent = new Intent(ProfileActivity.this, clazz);
                                                          intent.putExtra(PersonalInfoActivity.KEY_CONSUMER_INFO, new ConsumerUserParcel(consumerInfo));
                                                          startActivity(intent);
                                                      }
                                                  }
            );
        }
    }

    /**
     * Created once and reused across later onStart calls.
     */
    private void setupPresenter() {
        if(presenter == null)
        {
            presenter = new GetConsumerInfoPresenter(ServiceFactory.getConsumerUserService(this), this);
        }
    }
}
