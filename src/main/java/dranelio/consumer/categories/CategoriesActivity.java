/*
 * Main categories screen. drawActivity adds a drawer toolbar and the bottom navigation bar with
 * index 0, then starts the categories fetch from the base class. The overridden renderCategories
 * queues its own UI work first: that work clears the list and adds a banner, either the
 * advertising banner from the response or a built-in image. It then calls the base method, whose
 * work appends the address, category and feedback sections below the banner. inServiceArea and
 * outOfServiceArea swap the banner shown in the bottom list. Each resume cancels every
 * notification the app has posted.
 */
package dranelio.consumer.categories;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConHeaderToolbarWithDrawerFragment;
import dranelio.services.common.response.objects.Categories;
import dranelio.services.common.response.objects.EndCap;
import dranelio.services.common.store.KeyValueStore;
import dranelio.ui.BannerFragment;
import dranelio.ui.TextRowFragment;

public class CategoriesActivity extends AbstractCategoriesActivity {

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so notifications are cleared whenever the screen returns to the
        // foreground.
        clearNotifications();
    }

    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();
        addFragmentToActivity(
                ConHeaderToolbarWithDrawerFragment.newInstance(
                        false,
                        "Dranelio"),
                "FragmentListActivityHeaderTag"
        );
        // Index 0 marks this screen as the selected item in the bottom navigation bar.
        addBottomNavigationBarWithSelectedIndex(0);

        // The first fetch is triggered from here; a later address change refetches through the
        // base class's onActivityResult.
        fetchCategoriesFromServer();
    }

    @Override
    public void renderCategories(final Categories categories) {
        CategoriesActivity.this.runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                KeyValueStore store = ServiceFactory.getKeyValueStore(CategoriesActivity.this);
                // Clearing here lets a refetch after an address change replace the old rows
                // instead of adding to them.
                CategoriesActivity.this.removeAllViewsFromScrollableList();
                if (categories.getAdvertisingBanner() != null) {
                    // When the response has an advertising banner it replaces the default image,
                    // and its end cap can add a link row.
                    renderAdvertisementBanner(store, categories);
                } else {
                    BannerFragment bannerFragment = BannerFragment.newInstance(R.drawable.banner_categories);
                    addFragmentToScrollableList(bannerFragment);
                    bannerFragment.hideZestimate();
                }
            }
        });
        // Called outside the runnable. The base class queues its own runnable, which comes after
        // the one above, so its sections land below the banner.
        super.renderCategories(categories);
    }

    @Override
    public void inServiceArea() {
        CategoriesActivity.this.runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                InServiceAreaBannerFragment inServiceAreaBannerFragment = new InServiceAreaBannerFragment();
                // The bottom list is cleared before the banner is added, so repeated calls do not
                // stack banners. The navigation bar is added again afterwards.
                removeAllViewsFromBottomList();
                addFragmentToBottomList(inServiceAreaBannerFragment);
                addBottomNavigationBarWithSelectedIndex(0);
            }
        });
    }

    @Override
    public void outOfServiceArea() {
        CategoriesActivity.this.runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                OutOfServiceBannerFragment outOfServicenBannerFragment = new OutOfServiceBannerFragment();
                // Same steps as inServiceArea, with the out-of-service banner in place of the
                // in-area one.
                removeAllViewsFromBottomList();
                addFragmentToBottomList(outOfServicenBannerFragment);
                addBottomNavigationBarWithSelectedIndex(0);            }
        });
    }

    private void renderAdvertisementBanner(final KeyValueStore store, Categories categories) {
        // The banner image comes from the advertising banner's image URL.
        BannerFragment bannerFragment = BannerFragment.newInstance(categories.getAdvertisingBanner().getImageUrl());
        addFragmentToScrollableList(bannerFragment);
        bannerFragment.hideZestimate();
        final EndCap endCap = categories.getAdvertisingBanner().getEndCap();
        if (endCap != null) {
            final String label = endCap.getLabel();
            endCap.getIconUrl();

            // 0 is passed as the icon id, and the last argument is true.
            TextRowFragment textRowFragment = TextRowFragment.newInstance(
                    label,
                    0,
                    R.dimen.text_row_icon_height_categories,
                    R.dimen.text_row_icon_width_categories,
                    true
            );
            addFragmentToScrollableList(textRowFragment);
            textRowFragment.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CategoriesActivity.this, RecommendedCategoriesActivity.class);
                    // The label and URL are put in the store before RecommendedCategoriesActivity
                    // starts; they are not sent as intent extras.
                    store.put("keySubHeaderLabel", label);
                    store.put("keyRecommendedCategoriesUrl", endCap.getUrl());
                    startActivity(intent);
                }
            });
        }
    }

    private void clearNotifications(){
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only ones tied to this screen.
        notificationManager.cancelAll();
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_list_view;
    }
}
