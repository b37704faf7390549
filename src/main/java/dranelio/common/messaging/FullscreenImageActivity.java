/*
 * Shows one image full screen under a header with an empty title. The picture URL, thumbnail URL
 * and id come from the shared key-value store, where the conversation screen writes them before
 * starting this activity.
 */
package dranelio.common.messaging;

import dranelio.common.factory.ServiceFactory;
import dranelio.ui.FragmentListActivity;
import dranelio.ui.FullscreenImageFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.R;

public abstract class FullscreenImageActivity extends FragmentListActivity{

    @Override
    public int getViewLayout() {
        return R.layout.activity_fragment_without_scrollable;
    }

    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, ""), "FragmentListActivityHeaderTag");
        removeAllViewsFromScrollableList();
        removeAllViewsFromBottomList();
        // Reading from the store rather than the intent means the values shown are whichever the
        // last tapped image wrote.
        FullscreenImageFragment fullscreenImageFragment = FullscreenImageFragment.newInstance(ServiceFactory.getKeyValueStore(this).get("keyPictureUrl"),
                    ServiceFactory.getKeyValueStore(this).get("keyThumbnailUrl"),
                ServiceFactory.getKeyValueStore(this).get("keyPictureId"));
        addFragmentToScrollableList(fullscreenImageFragment);
    }
}
