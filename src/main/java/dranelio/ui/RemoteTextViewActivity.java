/*
 * Shows text fetched from a URL passed in the launching intent. drawActivity clears the screen and
 * asks a presenter for a TextResponse, and the presenter reports back through the GetView
 * callbacks. On success, a header titled from the intent extra is added and the list is filled
 * with the text. On failure, an alert shows the message.
 */
package dranelio.ui;

import dranelio.common.error.FailureAlert;
import dranelio.common.service.GetFactory;
import dranelio.services.common.response.objects.TextResponse;
import dranelio.services.common.service.GetView;

import java.util.HashMap;

public class RemoteTextViewActivity extends FragmentListActivity implements GetView<TextResponse> {
  public static final String URL_KEY = "url_key";
  public static final String HEADER_TITLE_KEY = "header_title_key";

  @Override protected void drawActivity() {
    removeAllViewsFromActivity();
    String url = getIntent().getStringExtra(URL_KEY);
    GetFactory.createPresenterWithUiWrapper(this, this, url, TextResponse.class)
        .fetchObject(new HashMap<>());
  }

  @Override public void fetchObjectSuccess(TextResponse response) {
    addFragmentToActivity(HeaderToolbarFragment.newInstance(true,
        getIntent().getStringExtra(HEADER_TITLE_KEY)), "FragmentListActivityHeaderTag");

    // The list is cleared first so that a repeated success does not stack a second text fragment.
    removeAllViewsFromScrollableList();
    addFragmentToScrollableList(FullScreenTextViewFragment.newInstance(response.getText()));
  }

  @Override public void fetchObjectFailure(String errorMessage) {
    FailureAlert.show(this, errorMessage);
  }
}
