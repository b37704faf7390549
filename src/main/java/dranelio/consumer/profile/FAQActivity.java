/*
 * Shows a screen with a header toolbar titled by the FAQ string and a web view fragment that loads
 * the FAQ page in the scrollable list.
 */
package dranelio.consumer.profile;

import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.WebViewFragment;

public class FAQActivity extends ConFragmentListActivity {

    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, getResources().getString(R.string.faq)), "FragmentListActivityHeaderTag");
        removeAllViewsFromScrollableList();
        addFragmentToScrollableList(WebViewFragment.newInstance("http://app-help.example/faq/"));
    }
}
