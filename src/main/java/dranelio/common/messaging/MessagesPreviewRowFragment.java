/*
 * Shows one preview row for a conversation and opens the full conversation when tapped. The
 * conversation and the target activity class travel in the arguments bundle, both as Serializable,
 * so they come back after the fragment is recreated. onCreateView inflates the layout and keeps
 * the avatar view. onStart then fills the texts and avatar, marks unread rows, and sets the click
 * handler that starts the activity with the other participant's name and id.
 */
package dranelio.common.messaging;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranelio.services.common.response.objects.PreviewConversation;
import dranelio.ui.DraneLioFragment;
import dranelio.ui.R;

public class MessagesPreviewRowFragment extends DraneLioFragment {
    private static final String PREVIEW_CONVERSATION_KEY = "preview.conversation.key";
    private static final String FULL_CONVERSATION_ACTIVITY_CLASS_KEY = "full.conversation.activity.class";
    private ImageView senderPictureView;

    private static final String MESSAGE_UNREAD_STATUS = "unread";

    /**
     * A Class object is Serializable, which lets the activity class be carried in the Bundle next
     * to the conversation.
     */
    public static MessagesPreviewRowFragment newInstance(PreviewConversation previewConversation, Class conversationActivityClass){
        Bundle arguments = new Bundle();
        arguments.putSerializable(PREVIEW_CONVERSATION_KEY, previewConversation);
        arguments.putSerializable(FULL_CONVERSATION_ACTIVITY_CLASS_KEY, conversationActivityClass);
        MessagesPreviewRowFragment fragment = new MessagesPreviewRowFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View messageSenderRowView = inflater.inflate(R.layout.fragment_messages_preview_row, container, false);
        senderPictureView = (ImageView) messageSenderRowView.findViewById(R.id.message_sender_picture);
        return messageSenderRowView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final PreviewConversation previewConversation =
                (PreviewConversation) getArguments().
                        getSerializable(PREVIEW_CONVERSATION_KEY);

        String theirPictureUrl = previewConversation.getTheirAvatarUrl();
        // The avatar is set only for a non-empty URL; otherwise the layout's default image stays.
        // setImageURI loads the URI directly on this thread.
        if ( theirPictureUrl != null && !theirPictureUrl.isEmpty() ){
            Uri theirPictureUri = Uri.parse(theirPictureUrl);
            senderPictureView.setImageURI(theirPictureUri);
        }

        TextView senderName = (TextView) getView().findViewById(R.id.message_sender_name);
        senderName.setTypeface(null, Typeface.BOLD);
        senderName.setText(previewConversation.getTheirDisplayName());

        TextView senderType = (TextView) getView().findViewById(R.id.message_sender_type);
        senderType.setText(previewConversation.getTheirAdditionalInfo());

        TextView messageTime = (TextView) getView().findViewById(R.id.message_time);
        // getSnippetWhen must be non-null here, or the row throws while starting.
        messageTime.setText(previewConversation.getSnippetWhen().getTimeAgoString());

        TextView message = (TextView) getView().findViewById(R.id.message);
        message.setText(previewConversation.getSnippet());

        LinearLayout messagePreview = (LinearLayout) getView().findViewById(R.id.preview_message_row);
        messagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target class is read from the arguments at tap time. The extra keys are the
                // contract with that activity. The name is first and last joined by one space, so
                // "A" and "B" give "A B".
                Intent intent = new Intent(getActivity(),
                        (Class)getArguments().get(FULL_CONVERSATION_ACTIVITY_CLASS_KEY));
                intent.putExtra("messaging.their.name", previewConversation.getTheirFirstName() +
                        " " + previewConversation.getTheirLastName());
                intent.putExtra("messaging.their.participant.id", previewConversation.getTheirParticipantUuid());
                // Rows opened from this list always pass false for the paywall flag.
                intent.putExtra("messaging.has.paywall", false);

                getActivity().startActivity(intent);
            }
        });

        // Only the exact status "unread" switches the background selector; any other value,
        // including null, keeps the layout's default background.
        if ( MESSAGE_UNREAD_STATUS.equals( previewConversation.getReadStatus() ) ){
            getView().findViewById(R.id.preview_message_row).
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.unread_message_row_background_selector));
        }
    }
}
