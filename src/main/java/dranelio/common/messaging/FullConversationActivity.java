/*
 * Shows one chat conversation with another participant, sends text and photo messages, and marks
 * unread messages as read. On start it builds two presenters from the subclass's URL prefix.
 * drawActivity then reads the intent extras, draws a name-only header and, unless a paywall blocks
 * the user, fetches the conversation. The fetch success callback stores the conversation and
 * renders each message as a row fragment above a send bar. Text from the bar and images from the
 * picker both go through sendMessageToServer to the post presenter, whose success appends the
 * returned message. The fields fullConversation and lastMessage are shared by all of these paths:
 * rows and sends need the conversation loaded, and lastMessage drives header redraws and the
 * grouping of consecutive messages.
 */
package dranelio.common.messaging;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.googleplayservice.PlayServiceChecker;
import dranelio.common.helper.CallHelper;
import dranelio.common.service.GetFactory;
import dranelio.common.service.PostFactory;
import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.ChatMessage;
import dranelio.services.common.response.objects.FullConversation;
import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.response.objects.ResponseObject;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetView;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;
import dranelio.ui.EmptyStateFragment;
import dranelio.ui.FragmentListActivity;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.OkAlert;
import dranelio.ui.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the route prefix, the header type and the fullscreen image activity class. The
 * activity itself is the view for both the conversation fetch and the message post.
 */
public abstract class FullConversationActivity extends FragmentListActivity implements GetView<FullConversation>, PostView<ChatMessage>{

  private GetPresenter<FullConversation> getPresenter;
  private PostPresenter<ChatMessage> sendMessagePresenter;

  /**
   * Most recently added message row. Null means no row has been added yet, so the next add clears
   * the center layout and redraws the header. It is also compared against each new message to
   * decide continued-message grouping.
   */
  private ChatMessage lastMessage;

  /**
   * Null until fetchObjectSuccess runs; the call menu item checks it before dialing, and sending
   * assumes it is set.
   */
  private FullConversation fullConversation;

  /**
   * Request code for the combined camera and storage permission request, matched in
   * onRequestPermissionsResult.
   */
  public static final int MY_PERMISSIONS_REQUEST_CAMERA=1;
  /**
   * Request code for the image chooser; onActivityResult ignores results carrying any other code.
   */
  private static final int IMAGE_ACTIVITY_REQUEST_CODE = 200;
  /**
   * Path of the file the camera app is asked to write into, set by getOutputMediaFile and read
   * back when a camera result arrives.
   */
  private String currentPhotoPath;

  /**
   * Intent extra keys read in drawActivity and drawHeader. A missing boolean extra reads as false,
   * so the call menu and the paywall stay off by default.
   */
  public static final String CAN_CALL_AND_TEXT = "messaging.can.call.and.text";
  public static final String MESSAGING_THEIR_NAME = "messaging.their.name";
  public static final String MESSAGING_THEIR_PARTICIPANT_ID = "messaging.their.participant.id";
  public static final String MESSAGING_HAS_PAYWALL = "messaging.has.paywall";

  private MessageSendFragment messageSendFragment;
  protected abstract String getUrlPrefix();
  protected abstract int getHeaderType();

  private boolean canCallText;

  /**
   * Only messages whose read status equals this exact string get a mark-read post.
   */
  private static final String MESSAGE_UNREAD_STATUS = "unread";

  @Override
  public int getViewLayout() {
    return R.layout.fixed_bottom_scrollable_center;
  }


  @Override
  protected void onStart() {
    // setupPresenter builds only the presenters that are still null, so repeated starts reuse the
    // same instances.
    setupPresenter();
    super.onStart();
  }

  @Override
  protected void drawActivity() {
    setupListenerToScrollViewOnKeyboardUp();

    removeAllViewsFromCenterLayout();
    // Initial call permission from the caller; fetchObjectSuccess may later raise it to true but
    // never lowers it.
    canCallText = getIntent().getExtras().getBoolean(CAN_CALL_AND_TEXT);

    String theirParticipantUuid = getIntent().getExtras().getString(MESSAGING_THEIR_PARTICIPANT_ID);
    // Header is drawn from the name extra before the fetch so a name shows while loading. Once
    // messages render, it is replaced by drawHeader(FullConversation).
    drawHeader();

    if (theirParticipantUuid != null) {
      Map<String, Object> params = new HashMap<>();
      params.put("their_participant_uuid", theirParticipantUuid);
      ProUser user = ServiceFactory.getProUserService(this).getProUser();
      // Without a paywall the fetch always proceeds. With a paywall it proceeds only if the pro
      // user has the inter-company chat feature; otherwise an alert is shown whose button leaves
      // the screen.
      if(!getIntent().getExtras().getBoolean(MESSAGING_HAS_PAYWALL))
      {
        getPresenter.fetchObject(params);
      }
      else {

        if(user.containFeature(ProUser.INTER_COMPANY_CHAT_FEATURE))
        {
          getPresenter.fetchObject(params);
        }
        else
        {
            OkAlert.show(this, getResources().getString(R.string.pay_wall_inter_company_chat),
                    getResources().getString(R.string.pay_wall_inter_company_chat_description), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        FullConversationActivity.this.onBackPressed();
                      }
                    });
        }
      }


    } else {
      // With no participant id there is nothing to fetch, so only a failure alert is shown.
      FailureAlert.show(this, "Unable to get conversation.");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      super.onBackPressed();
      return true;
    } else if (id == R.id.call) {
      // Before the conversation loads, the call item is consumed without doing anything.
      if (fullConversation != null) {
        CallHelper.doCall(fullConversation.getTheirMobileNumber(), this);
      }
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The call item is added only if canCallText is true at the moment the menu is created.
    if (canCallText) {
      getMenuInflater().inflate(R.menu.header_call_action_menu, menu);
    }
    return true;
  }

  public void drawHeader() {
    addFragmentToActivity(HeaderToolbarFragment.newInstance(false, getIntent().getExtras().getString(MESSAGING_THEIR_NAME)), "FragmentListActivityHeaderTag");
  }

  /**
   * Clears every view first, so the header is rebuilt with the server's display name rather than
   * stacked on the earlier one.
   */
  public void drawHeader(FullConversation fullConversation) {
    removeAllViewsFromActivity();
    addFragmentToActivity(HeaderToolbarFragment.newInstance(false, fullConversation.getTheirDisplayName()), "FragmentListActivityHeaderTag");
  }


  @Override
  public void fetchObjectSuccess(FullConversation fullConversation) {
    this.fullConversation = fullConversation;
    // A number counts only when it is non-null and non-empty. For example, with the extra false,
    // calling permitted and a number of "", canCallText stays false.
    boolean hasPhoneNumber = fullConversation.getTheirMobileNumber() != null && fullConversation.getTheirMobileNumber().length() > 0;
    if (this.fullConversation.isCanCallParticipant() && hasPhoneNumber) {
      canCallText = true;
    }
    renderFullConversation(fullConversation.getTheirAvatarUrl());
  }

  /**
   * Clears the list, bottom and center areas and adds one row per message in server order, marking
   * each unread message as read first. An empty list shows the empty state instead. A new send
   * fragment is added on every render.
   */
  private void renderFullConversation(String theirAvatarUrl) {
    removeAllViewsFromScrollableList();
    removeAllViewsFromBottomList();
    removeAllViewsFromCenterLayout();
    if(fullConversation.getMessages().size() > 0)
    {
      for (ChatMessage message : fullConversation.getMessages()) {
        markMessageRead(message);
        addMessageToConversation(message, theirAvatarUrl);
      }
    }
    else
    {
      renderNoConversationView();
    }

    // Kept so postObjectSuccess can tell this send bar that its message went out.
    messageSendFragment = new MessageSendFragment();
    addFragmentToBottomList(messageSendFragment);

    scrollToBottom();
  }

  /**
   * Needed because with no messages addMessageToConversation never runs, so the header would
   * otherwise not be redrawn from the conversation.
   */
  public void renderNoConversationView() {
    removeAllViewsFromActivity();
    drawHeader(fullConversation);
    addFragmentToCenterLayout(EmptyStateFragment.newInstance(R.drawable.no_message, "NO MESSAGES"));
  }


  @Override
  public void fetchObjectFailure(String message) {
    FailureAlert.show(this, message);
  }

  @Override
  public void postObjectSuccess(ChatMessage message) {
    messageSendFragment.messageSent();
    // The avatar argument can be null here because the sent message is outgoing, and outgoing rows
    // use the pro user's own avatar. If the conversation was empty, lastMessage is still null, so
    // this add also clears the empty state and redraws the header.
    addMessageToConversation(message, null);
    scrollToBottom();
    hideSpinner();
  }

  @Override
  public void postObjectFailure(String message) {
    // The spinner is hidden before the alert so it does not stay over the dialog.
    hideSpinner();
    FailureAlert.show(this, message);
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode)
    {
      // The camera case launches the picker only when every permission is granted.
      case MY_PERMISSIONS_REQUEST_CAMERA:
        if(isPermissionGranted(grantResults)){
          launchCamera();
        }
        break;
      // call phone permission request
      case MY_PERMISSIONS_REQUEST_CALL_PHONE:
        if(isPermissionGranted(grantResults)){
          // Uses the same dialing path as the call menu item once the call permission is granted.
          CallHelper.doCall(fullConversation.getTheirMobileNumber(), this);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }


  }

  public void onSendMessageButtonPressed(String message) {
    showSpinner();
    sendMessageToServer(message, "text/plain");
  }

  public void onCameraButtonPressed() {
    boolean playServiceResult = PlayServiceChecker.checkPlayServices(getApplicationContext());
    // Launches directly only when the Play Services check passes and all three permissions are
    // held. Otherwise all three permissions are requested together, and the result returns to
    // onRequestPermissionsResult.
    if (playServiceResult
            && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      launchCamera();
    }
    else
    {
      ActivityCompat.requestPermissions(this,
              new String[]{
                      Manifest.permission.CAMERA,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE,
                      Manifest.permission.READ_EXTERNAL_STORAGE},
              MY_PERMISSIONS_REQUEST_CAMERA);
    }
  }



    /**
     * Builds a chooser around a gallery pick of any image. A camera capture is added as an extra
     * choice only when some app handles capture and an output file could be prepared. Otherwise
     * the chooser offers the gallery alone. Either result returns to onActivityResult under
     * IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void launchCamera() {
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select source");

        // Add the camera options.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            Uri imageUri = getOutputMediaFile();
            if (imageUri != null && currentPhotoPath != null) {
                // With EXTRA_OUTPUT set, the camera writes the full image to the file instead of
                // returning it in the result intent. isResultFromCamera relies on that missing
                // data to tell the two sources apart.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                List<Intent> allIntents = new ArrayList<>();
                allIntents.add(captureIntent);
                chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
            }
        }

        startActivityForResult(chooserIntent, IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Creates a file for the captured photo in the public DCIM directory, or a
     * temp file when external storage isn't writable.
     *
     * @return Uri of the created file, or null.
     */
    public Uri getOutputMediaFile() {

        // No storage state at all means no file is prepared, and launchCamera then leaves the
        // camera option out.
        String state = Environment.getExternalStorageState();
        if (state == null) {
            return null;
        }
        File photoFile = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The name is the prefix plus the timestamp plus the suffix in DCIM; createTempFile
        // instead inserts its own generated part between prefix and suffix.
        String prefix = "DraneLio_" + timeStamp;
        String suffix = ".jpg";
        String imageFilePathTmp;

        // Read the storage state again before choosing where to create the file
        String currentState = Environment.getExternalStorageState();
        // Only writable external storage gets the DCIM location; a read-only or unmounted card
        // falls through to the temp file.
        boolean mounted = Environment.MEDIA_MOUNTED.equals(currentState);
        boolean mountedButReadOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(currentState);

        // Create external photo if SDCard is mounted
        if (mounted && !mountedButReadOnly) {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // Only a path is built here; no file is created on disk, and the camera app writes it.
            File temp = new File(path + File.separator + prefix + suffix);
            imageFilePathTmp = temp.getAbsolutePath();

            photoFile = temp;
            currentPhotoPath = imageFilePathTmp;
        } else {
            // SDCard isn't available
            try {
                // createTempFile needs a prefix of at least three characters, which "DraneLio_"
                // always satisfies. The file goes to the default temp directory.
                File tmpPhoto = File.createTempFile(prefix, suffix);
                imageFilePathTmp = tmpPhoto.getAbsolutePath();

                photoFile = tmpPhoto;
                currentPhotoPath = imageFilePathTmp;
            } catch (Exception e) {
                // On failure photoFile stays null, so the method returns null and the camera
                // option is dropped.
                Crashlytics.logException(new Exception("Fail to create temp file in internal storage due to error = " + e.toString()));
            }
        }

        if (currentPhotoPath == null) {
            Crashlytics.logException(new Exception("currentPhotoPath is null, SDCard mounted = " + mounted + ", and SDCard mounted but is read only = " + mountedButReadOnly));
        }

        // Uri.fromFile gives a file: URI pointing at the chosen path.
        if (photoFile != null) {
            return Uri.fromFile(photoFile);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A cancelled pick or any other request code is ignored. In the handled case the spinner
        // is shown, and each branch either sends (the post callbacks hide it) or hides it itself.
        if (requestCode == IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
          showSpinner();
            // Camera branch: decodes a reduced bitmap from currentPhotoPath on the UI thread, then
            // encodes it as base64 JPEG. Out-of-memory errors are caught separately for decoding
            // and encoding, and both show the same alert.
            if (isResultFromCamera(data)) {
                if (currentPhotoPath != null) {
                    try {
                        Bitmap imageBitmap = ImageHelper.getReducedSizeImageFromFile(currentPhotoPath, false);
                        if(imageBitmap != null) {
                            try {
                                String message = ImageHelper.encodeToBase64JPEG(imageBitmap);
                                // Images travel as base64 text in the message body, marked with
                                // this mime type so rows render them as images.
                                sendMessageToServer(message, "image/base64_encoded");
                            } catch (OutOfMemoryError e) {
                                hideSpinner();
                                FailureAlert.show(FullConversationActivity.this, getString(R.string.out_of_memory_error));
                            }
                        }
                        else {
                          hideSpinner();
                        }
                    } catch (OutOfMemoryError e) {
                        hideSpinner();
                        FailureAlert.show(FullConversationActivity.this, getString(R.string.out_of_memory_error));
                    }
                }
                else {
                  hideSpinner();
                }
            } else {
                // Gallery branch: the URI is decoded off the UI thread, and encoding and sending
                // are then posted back, only if the activity is still alive.
                if (data.getData() != null) {
                    BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                        @Override
                        public void execute() {
                            try {
                                final Bitmap imageBitmap = ImageHelper.getReducedSizeImageFromUri(data.getData(), ImageHelper.ORIGINAL, false, FullConversationActivity.this);
                                runOnUiThreadIfActivityIsAlive(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(imageBitmap != null) {
                                            try {
                                                String message = ImageHelper.encodeToBase64JPEG(imageBitmap);
                                                sendMessageToServer(message, "image/base64_encoded");
                                            } catch (OutOfMemoryError e) {
                                                hideSpinner();
                                                FailureAlert.show(FullConversationActivity.this, getString(R.string.out_of_memory_error));
                                            }
                                        }
                                        else {
                                          hideSpinner();
                                        }
                                    }
                                });

                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();

                                // Out-of-memory during the background decode is reported back on
                                // the UI thread, since views and dialogs are touched there.
                                runOnUiThreadIfActivityIsAlive(new Runnable() {
                                    @Override
                                    public void run() {
                                      hideSpinner();
                                        FailureAlert.show(FullConversationActivity.this, getString(R.string.out_of_memory_error));
                                    }
                                });
                            }
                        }
                    });
                } else {
                  hideSpinner();
                }


            }
        }
    }

    /**
     * A null intent or one with no data string counts as a camera result. For example, a gallery
     * pick returns a content URI, so its data string is non-null and it takes the gallery branch.
     */
    private boolean isResultFromCamera(Intent data) {
        return data == null || data.getDataString() == null;
    }

    /**
     * Builds a row whose outgoing and continued flags are computed against the previous message.
     * lastMessage is updated only at the end, so isContinuedMessage still sees the earlier
     * message.
     */
    private void addMessageToConversation(ChatMessage message, String avatarUrl) {
        if (lastMessage == null) {
            removeAllViewsFromCenterLayout();
            drawHeader(fullConversation);
        }
        // Requires fullConversation to be loaded, because the display name and participant id come
        // from it.
        FullConversationRowFragment newMessageFragment = FullConversationRowFragment.newInstance(message, fullConversation.getTheirDisplayName(), isOutgoingMessage(message), isContinuedMessage(message), avatarUrl);
        addFragmentToScrollableList(newMessageFragment);
        // isImageMessage reads only the fragment arguments, and the row keeps the tap until its view
        // exists.
        if(newMessageFragment.isImageMessage())
        {
            // For image messages the body is used as the image URL, and the id is turned into a
            // string for the key-value store.
            final String imageUrl = message.getBody();
            final String imageId = message.getId()+"";
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Start new activity for the full size image
                    Intent imageIntent = new Intent(FullConversationActivity.this,getFullscreenImageActivityClass());
                    // The image is handed over through the shared key-value store rather than
                    // intent extras; FullscreenImageActivity reads these keys back.
                    ServiceFactory.getKeyValueStore(FullConversationActivity.this).put("keyPictureUrl", imageUrl);
                    ServiceFactory.getKeyValueStore(FullConversationActivity.this).put("keyPictureId", imageId);

                    FullConversationActivity.this.startActivity(imageIntent);
                }
            };
            newMessageFragment.setOnClickListener(onClickListener);
        }

        lastMessage = message;
    }

    protected abstract Class getFullscreenImageActivityClass();

    /**
     * True only when a previous row exists and has the same sender. For example, two messages in a
     * row from one sender leave the second without an avatar.
     */
    private boolean isContinuedMessage(ChatMessage message) {
        return lastMessage != null && lastMessage.getSenderUuid().equals(message.getSenderUuid());
    }


    /**
     * Shows the spinner itself, so both text and image sends display it. Posts the body, the other
     * participant as recipient, and the mime type.
     */
    private void sendMessageToServer(String message, String mimeType) {
        showSpinner();
        Map<String, Object> params = new HashMap<>();
        params.put("body", message);
        params.put("recipient_uuid", fullConversation.getTheirParticipantUuid());
        params.put("mime_type", mimeType);
        sendMessagePresenter.postParams(params);
    }

    /**
     * A message addressed to the other participant is treated as sent by this user; anything else
     * is incoming.
     */
    private boolean isOutgoingMessage(ChatMessage message) {
        if (fullConversation.getTheirParticipantUuid().equals(message.getRecipientUuid())) {
            return true;
        } else {
            return false;
        }
    }

    private void setupPresenter() {
        if (getPresenter == null) {
            getPresenter = GetFactory.createPresenterWithUiWrapper(this, this, Routes.FULL_CONVERSATION(getUrlPrefix()), FullConversation.class);
        }

        if (sendMessagePresenter == null) {
            sendMessagePresenter = PostFactory.createPresenterWithUIWrapper(this, this, Routes.MESSAGE_SEND(getUrlPrefix()), ChatMessage.class);
        }
    }

  /**
   * Builds a fresh presenter per message because the route embeds the message id. Its callbacks
   * are empty, so the result of a mark-read is ignored.
   */
  private PostPresenter<ResponseObject> getMarkMessageReadPresenter(int id) {
    return PostFactory.createPresenterWithUIWrapper(this, new PostView<ResponseObject>() {
      @Override
      public void postObjectSuccess(ResponseObject message) {
      }

      @Override
      public void postObjectFailure(String message) {
      }
    }, Routes.MESSAGE_MARK_READ(getUrlPrefix(),id), ResponseObject.class);
  }


  private void markMessageRead(ChatMessage message) {

    if(MESSAGE_UNREAD_STATUS.equals(message.getReadStatus()))
    {
      PostPresenter<ResponseObject> postPresenter = getMarkMessageReadPresenter(message.getId());
      Map<String, Object> params = new HashMap<>();
      // The message id travels in the route, so the posted parameters are empty.
      postPresenter.postParams(params);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
