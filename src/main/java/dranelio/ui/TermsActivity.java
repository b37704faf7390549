/*
 * Shows a header titled with the terms string above a scrollable list holding one web view
 * fragment that loads a fixed terms page.
 */
package dranelio.ui;

public class TermsActivity extends FragmentListActivity {

  @Override protected void drawActivity() {
    removeAllViewsFromActivity();

    addFragmentToActivity(HeaderToolbarFragment.newInstance(false, getString(R.string.terms)), "FragmentListActivityHeaderTag");

    removeAllViewsFromScrollableList();
    addFragmentToScrollableList(WebViewFragment.newInstance("http://app-vendor.example/terms/"));
  }
}
