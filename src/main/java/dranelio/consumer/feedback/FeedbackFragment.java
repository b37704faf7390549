/*
 * A screen where the user types and sends feedback. newInstance stores a feedback kind and a hint
 * in the fragment's arguments, and onCreateView reads them back and attaches a text watcher. The
 * watcher enables the send button only while the trimmed text is non-empty, and sets a click
 * listener that shows a spinner and calls the presenter on a background thread. The presenter is
 * built with this fragment as its view. feedbackSuccess and feedbackFailure make their view
 * changes through runOnUiThread.
 */
package dranelio.consumer.feedback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.feedback.FeedbackFragmentPresenter;
import dranelio.services.consumer.feedback.FeedbackFragmentService;
import dranelio.services.consumer.feedback.FeedbackFragmentView;
import dranelio.ui.helper.StateDrawableHelper;

public class FeedbackFragment extends Fragment implements FeedbackFragmentView {

    /**
     * Argument keys shared by newInstance, onCreateView and feedbackSuccess; a mismatch would give
     * null kind or hint.
     */
    private static final String KEY_FEEDBACK_KIND = "keyFeedbackKind";
    private static final String KEY_HINT_TEXT = "keyHintText";

    private RelativeLayout feedbackRelativeLayout;
    private EditText feedbackEditText;
    private ImageButton sendImageButton;
    /**
     * Created once by setupPresenter and called from the send button's background task.
     */
    private FeedbackFragmentPresenter presenter;
    private ProgressBar progressBar;

    /**
     * The kind and hint travel in the arguments Bundle because the framework rebuilds fragments
     * with the empty constructor, so constructor fields would be lost.
     */
    public static FeedbackFragment newInstance(String feedbackKind, String hintText) {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FEEDBACK_KIND, feedbackKind);
        args.putString(KEY_HINT_TEXT, hintText);
        feedbackFragment.setArguments(args);
        return feedbackFragment;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; use
     * newInstance to supply data.
     */
    public FeedbackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);

        final String feedbackKind = getArguments().getString(KEY_FEEDBACK_KIND);
        String hintText = getArguments().getString(KEY_HINT_TEXT);
        feedbackRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.feedback_relative_layout);
        feedbackEditText = (EditText) rootView.findViewById(R.id.feedback_edit_text_row);
        feedbackEditText.setHint(hintText);
        progressBar = (ProgressBar) rootView.findViewById(R.id.feedback_spinner);
        // Stays hidden until a send starts; both result callbacks hide it again.
        progressBar.setVisibility(View.INVISIBLE);
        sendImageButton = (ImageButton) rootView.findViewById(R.id.feedback_image_button);
        feedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each edit first disables the button, so onTextChanged alone decides whether it
                // comes back on for the new text.
                sendImageButton.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is captured at this edit, and the listener set below closes
                // over it, so each keystroke replaces the listener with one holding the newer
                // text. Typing "hi " sends "hi".
                final String feedback = feedbackEditText.getText().toString().trim();
                // Text of only spaces trims to length 0, so the button stays disabled from
                // beforeTextChanged.
                if (feedback.length() >= 1) {
                    sendImageButton.setEnabled(true);
                    sendImageButton.setImageDrawable(
                            StateDrawableHelper.getStateListDrawable(getActivity(), R.drawable.feedback_send_button_on_edit_pressed,
                                    R.drawable.feedback_send_button_on_edit, R.drawable.feedback_send_button_on_edit)
                    );
                    sendImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The network send runs off the UI thread; the spinner is shown before
                            // it starts.
                            BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                                @Override
                                public void execute() {
                                    presenter.sendFeedback(feedbackKind, feedback);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field restores the plain drawable. Text of only spaces keeps the
                // edit drawable while the button stays disabled.
                if (s.length() == 0) {
                    sendImageButton.setEnabled(false);
                    sendImageButton.setImageDrawable(getResources().getDrawable(R.drawable.feedback_send_button));
                }
            }
        });
        setupPresenter();
        return rootView;
    }

    @Override
    public void feedbackFailure(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                // The failure text replaces the hint, shown in red, and the typed text is left in
                // the field.
                feedbackEditText.setHint(message);
                feedbackEditText.setHintTextColor(getResources().getColor(R.color.red));
            }
        });
    }

    @Override
    public void feedbackSuccess() {
        // Analytics reads the field here, before the UI-thread block below clears it, so the sent
        // text is reported. Moving the clear earlier would report an empty string.
        ServiceFactory.getAnalyticsReportingService(getActivity())
                .sendsFeedback(feedbackEditText.getText().toString(), getArguments().getString(KEY_FEEDBACK_KIND));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                // Clearing fires the watcher again: afterTextChanged sees length 0 and swaps back
                // the plain send drawable.
                feedbackEditText.setText("", TextView.BufferType.NORMAL);
                sendImageButton.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Dismisses the keyboard using the field's window token once the feedback is
                // accepted.
                imm.hideSoftInputFromWindow(feedbackEditText.getWindowToken(), 0);
            }
        });
    }

    /**
     * The null check stops a second presenter from being built if onCreateView runs again. The
     * service gets the value stored under "apiKey".
     */
    private void setupPresenter() {
        if (presenter == null) {
            RemoteRestClient http = new RemoteRestClient();
            KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(getActivity());
            FeedbackFragmentService service = new FeedbackFragmentService(http, keyValueStore.get("apiKey"));
            presenter = new FeedbackFragmentPresenter(service, this);
        }
    }
}
