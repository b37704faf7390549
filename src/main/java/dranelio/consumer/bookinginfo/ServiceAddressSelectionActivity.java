/*
 * Builds a list of the consumer's saved service addresses and marks the one whose id matches
 * "selectedAddressId" in the key-value store. Tapping an address stores its id and closes the
 * screen. A final row opens the address editor. The list is rebuilt in onStart, so it is drawn
 * again from the current user data each time the screen becomes visible. Both a tap and the back
 * button finish with RESULT_OK, so the caller always gets a result to react to.
 */
package dranelio.consumer.bookinginfo;

import android.content.Intent;
import android.view.View;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ServiceAddressParcel;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.profile.ServiceAddressEditActivity;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.store.KeyValueStore;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TextRowFragment;

public class ServiceAddressSelectionActivity extends ConFragmentListActivity {

    /**
     * Left empty; all content is built in onStart instead.
     */
    @Override
    protected void drawActivity() {
        //do nothing
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both the activity area and the scrollable list are cleared first, so repeated onStart
        // calls do not stack another header and another copy of every row.
        removeAllViewsFromActivity();
        removeAllViewsFromScrollableList();
        addFragmentToActivity(
                HeaderToolbarFragment.newInstance(
                        true,
                        getResources().getString(R.string.address_header)),
                "FragmentListActivityHeaderTag"
        );

        final ConsumerUser user = ServiceFactory.getConsumerUserService(getApplicationContext()).getConsumerUser();
        KeyValueStore store = ServiceFactory.getKeyValueStore(getApplicationContext());
        final int selectedAddressId = store.getInt("selectedAddressId");

        // The sub-header is added only when there is at least one address. The same test further
        // down adds a blank sub-header before the "add new" row.
        if (user.getServiceAddresses() != null && user.getServiceAddresses().length > 0) {
            addFragmentToScrollableList(
                    SubHeaderFragment.newInstance(getResources().getString(R.string.service_address))
            );
        }

        // The null test sits in the loop condition, so a null address array gives zero iterations
        // rather than a failure.
        for (int x = 0; user.getServiceAddresses() != null && x < user.getServiceAddresses().length; x++) {
            // Declared final so the click listener below can capture this address.
            final ServiceAddress serviceAddress = user.getServiceAddresses()[x];
            // The third argument marks the row as selected when its id equals the stored id.
            TextRowFragment textRowFragment = TextRowFragment.newInstance(
                    serviceAddress.addressDescription(),
                    true,
                    serviceAddress.getId() == selectedAddressId
            );
            addFragmentToScrollableList( textRowFragment );
            textRowFragment.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen id is written before finishing. AbstractCategoriesActivity reads
                    // it back in onActivityResult for request code 1.
                    ServiceFactory.getKeyValueStore(ServiceAddressSelectionActivity.this).putInt("selectedAddressId", serviceAddress.getId());
                    goBackToBookingInfoActivity();
                }
            });
            addFragmentToScrollableList(
                    new DividerFragment()
            );
        }

        if (user.getServiceAddresses() != null && user.getServiceAddresses().length > 0) {
            addFragmentToScrollableList(
                    SubHeaderFragment.newInstance("")
            );
        }

        TextRowFragment addNewFragment = TextRowFragment.newInstance(getResources().getString(R.string.add_new));
        addFragmentToScrollableList( addNewFragment );
        addNewFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ServiceAddressSelectionActivity.this, ServiceAddressEditActivity.class);
                // Passes a ServiceAddressParcel built from null under "keyServiceAddress". It is
                // started without a result; the list is refreshed by onStart when the user comes
                // back.
                i.putExtra("keyServiceAddress", new ServiceAddressParcel(null));
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBackToBookingInfoActivity();
    }

    /**
     * Sets RESULT_OK with an empty intent, then calls super.onBackPressed directly. Calling the
     * overridden onBackPressed here would loop back into this method.
     */
    private void goBackToBookingInfoActivity() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
