/*
 * Shows the sign-off success screen: a green background, a header and a centre panel with the
 * success image and completion message. Pressing home opens ServiceCompleteActivity as the start
 * of a fresh task, dropping this screen and the ones before it.
 */
package dranelio.consumer.signoff;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.job.ServiceCompleteActivity;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.PaymentCheckoutFragment;

public class SignOffSuccessActivity extends ConFragmentListActivity {
    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();

        RelativeLayout root = (RelativeLayout) findViewById(R.id.fragment_list_root);
        root.setBackgroundColor(getResources().getColor(R.color.green));

        // Unlike the failure screen, this header is added without the
        // "FragmentListActivityHeaderTag" tag.
        addFragmentToActivity(HeaderToolbarFragment.newInstance(true, getResources().getString(R.string.paid)));

        removeAllViewsFromCenterLayout();

        addFragmentToCenterLayout(PaymentCheckoutFragment.newInstance(
                R.color.pro_app_background,
                R.drawable.payment_success,
                getResources().getString(R.string.payment_complete),
                R.color.green));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, ServiceCompleteActivity.class);
            // Clearing the task means back from ServiceCompleteActivity cannot return to this
            // payment result.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
