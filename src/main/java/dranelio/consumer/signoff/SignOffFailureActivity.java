/*
 * Shows the sign-off failure screen. It has a light red background, a header, and a centre panel
 * with the failure image, an upper-cased title, the error text passed in the launching intent and
 * a second message. Pressing home opens MyJobsActivity as the start of a fresh task instead of
 * going back through earlier screens.
 */
package dranelio.consumer.signoff;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.PaymentCheckoutFragment;

public class SignOffFailureActivity extends ConFragmentListActivity {

    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();

        // The layout must contain a RelativeLayout with this id, or the cast fails.
        RelativeLayout root = (RelativeLayout) findViewById(R.id.fragment_list_root);
        root.setBackgroundColor(getResources().getColor(R.color.payment_failure_light_red_color));

        addFragmentToActivity(HeaderToolbarFragment.newInstance(true, getResources().getString(R.string.payment_failure)),
                "FragmentListActivityHeaderTag");

        removeAllViewsFromCenterLayout();
        // The launcher must pass extras; with none, args is null and reading "error message" from
        // it throws.
        Bundle args = getIntent().getExtras();
        addFragmentToCenterLayout(PaymentCheckoutFragment.newInstance(
                R.color.pro_app_background,
                R.drawable.payment_failed,
                getResources().getString(R.string.complete_failed_title).toUpperCase(),
                R.color.payment_failure_dark_red_color,
                args.getString("error message"),
                getResources().getString(R.string.push_back_to_reprocess),
                R.color.payment_failure_dark_red_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MyJobsActivity.class);
            // These flags clear the existing task, so back from MyJobsActivity cannot return to
            // this failure screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
