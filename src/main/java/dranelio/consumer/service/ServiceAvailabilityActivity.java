/*
 * Builds a fixed screen listing where service is offered: an app-name header, a banner, a
 * sub-header, two tappable rows and a feedback section at the end. Each row sends its own label to
 * the analytics service and then opens the categories screen. The two rows differ only in what
 * they report; both lead to the same place.
 */
package dranelio.consumer.service;

import android.content.Intent;
import android.view.View;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.feedback.FeedbackFragment;
import dranelio.ui.BannerFragment;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TextRowFragment;

public class ServiceAvailabilityActivity extends ConFragmentListActivity {

    @Override
    protected void drawActivity() {
        // Clears the activity-level views before adding the header, so a redraw does not stack a
        // second toolbar. The scrollable list is cleared below for the same reason.
        removeAllViewsFromActivity();
        String header = getResources().getString(R.string.app_name);
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, header), "FragmentListActivityHeaderTag");

        removeAllViewsFromScrollableList();

        final BannerFragment bannerFragment = BannerFragment.newInstance(R.drawable.banner_regions);
        addFragmentToScrollableList(bannerFragment);
        bannerFragment.hideZestimate();

        addFragmentToScrollableList(SubHeaderFragment.newInstance("SERVICE AVAILABLE IN THESE AREAS"));

        final TextRowFragment sanDiegoRow = TextRowFragment.newInstance("San Diego", true);
        addFragmentToScrollableList(sanDiegoRow);
        // getView() is read right after the row is added, so this relies on the add having created
        // the row's view. If it had not, getView() would return null and setting the listener
        // would throw.
        sanDiegoRow.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceFactory.getAnalyticsReportingService(ServiceAvailabilityActivity.this)
                        .selectsRegion("San Diego");
                // Both rows end on the same screen; only the label sent to analytics differs.
                gotoCategoriesPage();
            }
        });

        addFragmentToScrollableList(new DividerFragment());

        final TextRowFragment justLookingRow = TextRowFragment.newInstance("I'm just looking", true);
        addFragmentToScrollableList(justLookingRow);
        justLookingRow.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceFactory.getAnalyticsReportingService(ServiceAvailabilityActivity.this)
                        .selectsRegion("I'm just looking");
                gotoCategoriesPage();
            }
        });

        addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.your_feedback_matters)));
        addFragmentToScrollableList(FeedbackFragment.newInstance(getResources().getString(R.string.feedback_kind_region),getResources().getString(R.string.where_should_we_go_next)));
    }

    /**
     * Starts the categories screen on top of this one, with no extras, so back returns here.
     */
    private void gotoCategoriesPage() {
        Intent intent = new Intent(ServiceAvailabilityActivity.this, CategoriesActivity.class);
        startActivity(intent);
    }
}
