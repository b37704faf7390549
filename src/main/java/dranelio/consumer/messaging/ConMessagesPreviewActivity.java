/*
 * Consumer messages preview screen. On every start it shows a spinner and fetches preview
 * conversations from the route built with the "users" prefix. The success and failure callbacks
 * let the base class handle the result first and then hide the spinner. Each resume replaces the
 * header, titled "Messages", and the bottom navigation bar with its messages tab selected.
 */
package dranelio.consumer.messaging;

import android.os.Bundle;

import dranelio.common.messaging.MessagesPreviewActivity;
import dranelio.common.service.GetFactory;
import dranelio.consumer.common.BottomNavigationFragment;
import dranelio.consumer.common.ConHeaderToolbarWithDrawerFragment;
import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.PreviewConversations;
import dranelio.services.common.service.GetPresenter;

import java.util.HashMap;

/**
 * UI view that lists the available preview conversations
 * Responsible for routing to the FullConversationActivity on provider selection
 */
public class ConMessagesPreviewActivity extends MessagesPreviewActivity {

  @Override
  protected void onStart() {
    super.onStart();
    // The spinner is shown before the fetch so that either callback below can hide it; the fetch
    // sends an empty parameter map.
    showSpinner();
    getPresenter().fetchObject(new HashMap<String, Object>());

  }

  @Override
  public void onResume() {
    super.onResume();
    // Views are cleared first so repeated resumes replace the header and bottom bar instead of
    // stacking copies.
    this.removeAllViewsFromActivity();
    this.addFragmentToActivity(
        ConHeaderToolbarWithDrawerFragment.newInstance(false, "Messages"),
        "FragmentListActivityHeaderTag");

    this.removeAllViewsFromBottomList();
    this.addFragmentToBottomList(BottomNavigationFragment.newInstance(BottomNavigationFragment
        .MESSAGES));
  }

  @Override
  protected int getHeaderType() {
    return -1;
  }

  @Override
  protected String getUrlPrefix() {
    return "users";
  }

  @Override
  protected GetPresenter<PreviewConversations> getPresenter() {
    // The route is built from getUrlPrefix(), so the request targets the preview conversations
    // route for "users"; each call creates a new presenter.
    return GetFactory.createPresenterWithUiWrapper(this, this, Routes.PREVIEW_CONVERSATIONS
        (getUrlPrefix()), PreviewConversations.class);
  }

  @Override
  protected Class getFullConversationActivityClass() {
    return ConFullConversationActivity.class;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void fetchObjectSuccess(PreviewConversations previewConversations) {
    super.fetchObjectSuccess(previewConversations);
    this.hideSpinner();
  }

  @Override
  public void fetchObjectFailure(String errorMessage) {
    super.fetchObjectFailure(errorMessage);
    this.hideSpinner();
  }
}
