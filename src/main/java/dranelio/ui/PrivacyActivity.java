/*
 * Draws the privacy screen: a header toolbar with the privacy title, then a web view fragment in
 * the scrollable list that loads the privacy page.
 */
package dranelio.ui;

public class PrivacyActivity extends FragmentListActivity {

    @Override
    protected void drawActivity() {
        this.removeAllViewsFromActivity();
        this.addFragmentToActivity(HeaderToolbarFragment.newInstance(false, getString(R.string.privacy)), "FragmentListActivityHeaderTag");

        this.removeAllViewsFromScrollableList();
        this.addFragmentToScrollableList(WebViewFragment.newInstance("http://app.example/privacy"));
    }
}
