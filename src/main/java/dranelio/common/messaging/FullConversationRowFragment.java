/*
 * Renders one chat message as a row in the conversation list. newInstance packs the message fields
 * and the layout flags into the fragment arguments. onCreateView inflates the row and attaches any
 * pending tap listener, and onStart then fills in the background, avatar, name, time and either
 * text or a Fresco-loaded image. Because everything is read from the arguments, isImageMessage
 * works before the view exists, and setOnClickListener covers taps set before or after view
 * creation.
 */
package dranelio.common.messaging;

import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.response.objects.ChatMessage;
import dranelio.ui.DraneLioFragment;
import dranelio.ui.R;

public class FullConversationRowFragment extends DraneLioFragment{
    private static final String MESSAGE_KEY = "message.key";
    private static final String MESSAGE_MIME_TYPE_KEY = "message.mime.type.key";
    private static final String MESSAGE_SENDER_NAME_KEY = "message.sender.name.key";
    private static final String MESSAGE_TIME_KEY = "message.time.key";
    private static final String MESSAGE_AVATAR_KEY = "message.avatar.key";
    private static final String OUTGOING_MESSAGE_KEY = "outgoing.message.key";
    private static final String CONTINUED_MESSAGE_KEY = "continued.message.key";
    private SimpleDraweeView avatarImage;
    private SimpleDraweeView imageView;
    /**
     * Held so onCreateView can attach a listener that was set before the view existed.
     */
    private View.OnClickListener onClickListener;

    public static FullConversationRowFragment newInstance(ChatMessage chatMessage, String senderName,boolean isOutgoing, boolean isContinuedMessage, String avatarUrl) {

        // The initial capacity of seven matches the seven entries stored below.
        Bundle args = new Bundle(7);
        args.putString(MESSAGE_SENDER_NAME_KEY, senderName);
        // The time label is stored with its separator already included; for a time-ago text T the
        // row shows " - T".
        args.putString(MESSAGE_TIME_KEY, " - " + chatMessage.getWhen().getTimeAgoString());
        args.putString(MESSAGE_KEY, chatMessage.getBody());
        args.putString(MESSAGE_MIME_TYPE_KEY, chatMessage.getMimeType());
        args.putString(MESSAGE_AVATAR_KEY, avatarUrl);

        args.putBoolean(OUTGOING_MESSAGE_KEY,isOutgoing);
        args.putBoolean(CONTINUED_MESSAGE_KEY,isContinuedMessage);
        FullConversationRowFragment fragment = new FullConversationRowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View view = inflater.inflate(R.layout.fragment_full_conversation_row, container, false);

        avatarImage = ((SimpleDraweeView) view.findViewById(R.id.message_sender_picture));
        imageView = ((SimpleDraweeView) view.findViewById(R.id.message_image));
        // Image rows show a progress bar while the remote image loads.
        imageView.getHierarchy().setProgressBarImage(new ProgressBarDrawable());
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean isOutgoing = getArguments().getBoolean(OUTGOING_MESSAGE_KEY);
        boolean isContinuedMessage = getArguments().getBoolean(CONTINUED_MESSAGE_KEY);

        // Outgoing rows get a gray background so the user's own messages stand apart.
        if(isOutgoing)
        {
            ((LinearLayout)getView().findViewById(R.id.convertation_row)).setBackgroundColor(getResources().getColor(R.color.gray));
        }

        // The first row of a run shows an avatar: the current pro user's for outgoing rows, the
        // passed URL for incoming ones. Continued rows make the avatar INVISIBLE, which keeps its
        // space so the text stays aligned.
        if(!isContinuedMessage)
        {
            String imageUrl = getArguments().getString(MESSAGE_AVATAR_KEY);

            if(isOutgoing){
                String avatarUrl = ServiceFactory.getProUserService(getActivity()).getProUser().getAvatarUrl();
                if(avatarUrl != null && !avatarUrl.isEmpty()) {
                    Uri uri = Uri.parse(avatarUrl);
                    avatarImage.setImageURI(uri);
                }

            }
            else {
                if(imageUrl != null && !imageUrl.isEmpty()) {
                    Uri uri = Uri.parse(imageUrl);
                    avatarImage.setImageURI(uri);
                }
            }


        }
        else {
            avatarImage.setVisibility(View.INVISIBLE);
        }



        String senderName = getName(isOutgoing);
        String sentTime = (String) getArguments().getSerializable(MESSAGE_TIME_KEY);

        TextView nameText = ((TextView) getView().findViewById(R.id.message_sender_name));
        nameText.setTypeface(null, Typeface.BOLD);
        nameText.setText(senderName);
        ((TextView) getView().findViewById(R.id.message_time)).setText(sentTime);

        String messageBody = getArguments().getString(MESSAGE_KEY);

        // The body is parsed as a URI. The request asks for a 50 by 50 resize, auto-rotation and
        // progressive rendering, and it reuses the view's old controller.
        if (isImageMessage()) {
            imageView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(messageBody);

            imageView.setImageURI(uri);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(50, 50))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setRotationOptions(RotationOptions.autoRotate())
                    .build();
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(getControllerListener())
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(true)
                    .setOldController(imageView.getController())
                    .build();

            imageView.setController(draweeController);

        } else {
            TextView textMessage = ((TextView) getView().findViewById(R.id.message));
            textMessage.setText(messageBody);
        }
    }

    /**
     * Shows the image view once a final image arrives and removes it from the layout (GONE) if
     * loading fails.
     */
    private ControllerListener<? super ImageInfo> getControllerListener() {
        return new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, final @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                imageView.setVisibility(View.GONE);
            }
        };
    }

    private String getName(boolean isOutgoing) {
        String senderName = getArguments().getString(MESSAGE_SENDER_NAME_KEY);

        if (isOutgoing) {
            // Outgoing rows always show the self-name string resource instead of the stored sender
            // name.
            senderName = getResources().getString(R.string.self_message_sender_name);

        }
        return senderName;
    }

    /** Sets the row's tap, now or when its view is created. */
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        if (getView() != null) {
            getView().setOnClickListener(listener);
        }
    }

    /**
     * Any mime type other than exactly "text/plain", including a missing one, counts as an image.
     * For example, "image/base64_encoded" returns true.
     */
    public boolean isImageMessage() {
        return !"text/plain".equals(getArguments().getString(MESSAGE_MIME_TYPE_KEY));
    }

}
