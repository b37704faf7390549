/*
 * Abstract list screen for conversation previews that receives the fetch result as a GetView. On
 * success it clears both layout areas and adds one row fragment plus a divider for each
 * conversation, or an empty-state fragment when there are none. On failure it shows an alert.
 * Subclasses supply the URL prefix, presenter, header type and the conversation activity class
 * that each row opens.
 */
package dranelio.common.messaging;

import dranelio.common.error.FailureAlert;
import dranelio.services.common.response.objects.PreviewConversation;
import dranelio.services.common.response.objects.PreviewConversations;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetView;
import dranelio.ui.DividerFragment;
import dranelio.ui.EmptyStateFragment;
import dranelio.ui.FragmentListActivity;
import dranelio.ui.R;

public abstract class MessagesPreviewActivity extends FragmentListActivity implements GetView<PreviewConversations>{

	@Override
	protected void onStart() {
		super.onStart();
	}

    @Override
    public void fetchObjectSuccess(PreviewConversations previewConversations) {
        // Both areas are cleared first, so a repeated fetch replaces the list instead of appending
        // to it.
        removeAllViewsFromScrollableList();
        removeAllViewsFromCenterLayout();
        // getConversations must be non-null; an empty array selects the empty-state branch.
        if (previewConversations.getConversations().length > 0) {
            for (PreviewConversation conversation : previewConversations.getConversations()) {
                addFragmentToScrollableList(MessagesPreviewRowFragment.newInstance(conversation,
                        getFullConversationActivityClass()));
                addFragmentToScrollableList(new DividerFragment());
            }
        } else {
            removeAllViewsFromCenterLayout();
            addFragmentToCenterLayout(
                    EmptyStateFragment.newInstance(R.drawable.no_message, getString(R.string.no_message)));
        }
    }

    @Override
    public void fetchObjectFailure(String errorMessage) {
        FailureAlert.show(this, errorMessage);
    }

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    /**
     * Intentionally empty: the content is built only in fetchObjectSuccess.
     */
    @Override
    protected void drawActivity(){

    }

    protected abstract String getUrlPrefix();

    protected abstract GetPresenter<PreviewConversations> getPresenter();

    protected abstract int getHeaderType();

    protected abstract Class getFullConversationActivityClass();
}
