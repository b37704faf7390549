/*
 * Lists recommended categories, with both the fetch URL and the subheader text read from the
 * key-value store. Other screens must put these values there before opening it. The fetch runs on
 * a background thread behind a spinner, using the presenter that setupPresenter prepares in the
 * parent class.
 */
package dranelio.consumer.categories;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.store.KeyValueStore;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;

public class RecommendedCategoriesActivity extends AbstractCategoriesActivity {

    public static final String KEY_RECOMMENDED_CATEGORIES_URL = "keyRecommendedCategoriesUrl";
    public static final String KEY_SUB_HEADER_LABEL = "keySubHeaderLabel";

    /**
     * No-op, so the service-area callbacks leave this screen unchanged.
     */
    @Override
    public void inServiceArea() {}

    @Override
    public void outOfServiceArea() {}

    @Override
    protected void drawActivity() {
        // The header has an empty title, and the subheader and divider go on the activity itself,
        // outside the scrolling list.
        removeAllViewsFromActivity();
        HeaderToolbarFragment headerToolbarFragment = HeaderToolbarFragment.newInstance(false, "");
        addFragmentToActivity(headerToolbarFragment, "FragmentListActivityHeaderTag");
        KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(this);
        final String subHeaderLabel = keyValueStore.get(KEY_SUB_HEADER_LABEL);
        final String categoriesUrl = keyValueStore.get(KEY_RECOMMENDED_CATEGORIES_URL);
        addFragmentToActivity(SubHeaderFragment.newInstance(subHeaderLabel));
        addFragmentToActivity(new DividerFragment());
        setupPresenter();
        showSpinner();
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                presenter.fetchCategories(categoriesUrl);
            }
        });
    }

    /**
     * Simply finishes, returning to whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
