/*
 * Shows the message input with send and photo buttons, and passes taps up to the host activity,
 * but only when the host is a FullConversationActivity. Views and listeners are looked up in
 * onStart, after the layout from onCreateView exists. The host calls messageSent after a send to
 * hide the keyboard and clear the field, which relies on onStart having already set
 * sendMessageText.
 */
package dranelio.common.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import dranelio.ui.R;

public class MessageSendFragment extends Fragment {

    private EditText sendMessageText;

    public MessageSendFragment(){
        super();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_conversation_send, container, false);
	}

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the text field reference and both click listeners are
        // refreshed each time the fragment becomes visible.
        sendMessageText = (EditText) getView().findViewById(R.id.message_send_text);
        Button message_send_button = (Button) getView().findViewById(R.id.message_send_button);
        message_send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String messageString = sendMessageText.getText().toString();
                // Empty text is ignored, but whitespace-only text is passed on as a message.
                if (messageString != null && messageString.length() > 0){
                    onSendMessageButtonPressed(messageString);
                }
            }
        });
        ImageButton message_photo_button = (ImageButton) getView().findViewById(R.id.message_photo_button);
        message_photo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCameraButtonPressed();
            }
        });
    }

    public void messageSent(){
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly; the field is
        // cleared either way.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(sendMessageText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        sendMessageText.setText("");
    }

    private void onCameraButtonPressed() {
        // Under any other host activity the tap is silently dropped.
        if ( getActivity() instanceof FullConversationActivity ){
            FullConversationActivity fullConversationActivity = (FullConversationActivity) getActivity();
            fullConversationActivity.onCameraButtonPressed();
        }
    }

    private void onSendMessageButtonPressed(String message) {
        if ( getActivity() instanceof FullConversationActivity ){
            FullConversationActivity fullConversationActivity = (FullConversationActivity) getActivity();
            fullConversationActivity.onSendMessageButtonPressed(message);
        }
    }
}
