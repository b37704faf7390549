/*
 * Lists the consumer's service addresses and opens the edit screen either for one of them or for a
 * new one. Each time the activity starts, it creates the presenter if needed and asks it, off the
 * UI thread, to fetch consumer info. The presenter answers through renderConsumerInfo, which
 * rebuilds the scrollable list on the UI thread. Each address row passes a parcel of that address
 * to ServiceAddressEditActivity, while the "add new" row passes a parcel wrapping null.
 * fetchConsumerInfoError has an empty body, so a failed fetch leaves the screen as it was.
 */
package dranelio.consumer.profile;

import android.content.Intent;
import android.view.View;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ServiceAddressParcel;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.consumer.profile.GetConsumerInfoPresenter;
import dranelio.services.consumer.profile.GetConsumerInfoView;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TextRowFragment;

public class ServiceAddressActivity extends ConFragmentListActivity implements GetConsumerInfoView {

    private GetConsumerInfoPresenter presenter;

    @Override
    protected void drawActivity() {
        // Only the header is drawn here; the list below it is filled later by renderConsumerInfo
        // once the fetch answers.
        removeAllViewsFromActivity();
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false,
                getResources().getString(R.string.address)), "FragmentListActivityHeaderTag");
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupPresenter();
        // The fetch is repeated on every start, for example after coming back from the edit
        // screen, and it runs off the UI thread.
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                presenter.fetchConsumerInfo();
            }
        });
    }

    @Override
    public void renderConsumerInfo(final ConsumerUser consumerInfo) {

        // The presenter calls back from the background fetch, so all fragment changes are posted
        // to the UI thread through this helper.
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps a second render, such as one after a restart, from stacking
                // duplicate rows under the old ones.
                removeAllViewsFromScrollableList();
                // A null or empty address array skips the section header and address rows, but the
                // "add new" row below is still shown.
                if (consumerInfo.getServiceAddresses() != null && consumerInfo.getServiceAddresses().length > 0) {
                    addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.service_address)));
                    for (int i = 0; i < consumerInfo.getServiceAddresses().length; i++) {
                        // Held in a final local so that each row's click listener opens the
                        // address from its own iteration.
                        final ServiceAddress serviceAddress = consumerInfo.getServiceAddresses()[i];
                        TextRowFragment textRowFragment = TextRowFragment.newInstance(serviceAddress.addressDescription());
                        addFragmentToScrollableList(textRowFragment);
                        textRowFragment.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ServiceAddressActivity.this, ServiceAddressEditActivity.class);
                                intent.putExtra(ServiceAddressEditActivity.KEY_SERVICE_ADDRESS,
                                        new ServiceAddressParcel(serviceAddress));
                                startActivity(intent);
                            }
                        });
                        addFragmentToScrollableList(new DividerFragment());
                    }
                }

                addFragmentToScrollableList(SubHeaderFragment.newInstance(""));
                TextRowFragment actionTextRowFragment = TextRowFragment.newInstance(getResources().getString(R.string.add_new));
                addFragmentToScrollableList(actionTextRowFragment);
                actionTextRowFragment.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ServiceAddressActivity.this, ServiceAddressEditActivity.class);
                        // A parcel wrapping null makes the edit screen build a fresh
                        // ServiceAddress in place of the missing one.
                        intent.putExtra(ServiceAddressEditActivity.KEY_SERVICE_ADDRESS, new ServiceAddressParcel(null));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void fetchConsumerInfoError(String errorMessage) {
    }

    /**
     * The presenter is created lazily and reused, so later starts of the same activity instance
     * fetch through the same presenter.
     */
    private void setupPresenter() {
        if (presenter == null) {
            presenter = new GetConsumerInfoPresenter(ServiceFactory.getConsumerUserService(this),
                    this);
        }
    }
}
