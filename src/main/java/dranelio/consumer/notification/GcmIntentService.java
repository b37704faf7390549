/*
 * Handles Google Cloud Messaging intents and turns each push that carries extras into a system
 * notification. onHandleIntent sends send-error, deleted and normal messages alike to
 * sendNotification. That method reads the "message" extra, builds a pending intent to
 * RouteToLandingPageActivity that carries every push extra, and posts the notification. The
 * notification id comes from the message text's hash, so pushes with identical text replace each
 * other. The wakeful intent is completed on every path.
 */
package dranelio.consumer.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import dranelio.consumer.R;

/**
 * Intent service to handle notifications.
 */
public class GcmIntentService extends IntentService {

  /**
   * Used as both the notification id and the pending-intent request code when the push has no
   * "message" text.
   */
  private static final int DEFAULT_NOTIFICATION_ID = 1;
  private NotificationManager mNotificationManager;
  private int soundId;
  NotificationCompat.Builder builder;

  public GcmIntentService() {
    super("GcmIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    Bundle extras = intent.getExtras();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    String messageType = gcm.getMessageType(intent);
    // A push with no extras shows nothing, and message types other than the three below are
    // ignored.
    if (!extras.isEmpty()) {
      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        sendNotification(extras);
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        sendNotification(extras);
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        sendNotification(extras);
      }
    }

    // Reached on every path, including empty extras and unrecognised types, so the receiver is
    // always told this intent is done.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }

  private void sendNotification(Bundle extras) {

    // Fetched for every notification and stored in the field, which showNotification relies on, so
    // this assignment must come first.
    mNotificationManager = (NotificationManager)
        this.getSystemService(Context.NOTIFICATION_SERVICE);

    String msg = extras.getString("message");
    showNotification(getPendingIntentForNotification(extras, msg), msg);
  }

  private PendingIntent getPendingIntentForNotification(Bundle extras, String msg) {
    Intent conIntent = new Intent(this, RouteToLandingPageActivity.class);
    // All push extras, such as "ty", "sid" and "rid", are forwarded so the landing activity can
    // route on them.
    conIntent.putExtras(extras);
    // Each notification's own id is its request code, so a stacked notification keeps its push.
    int notificationId = msg != null ? msg.hashCode() : DEFAULT_NOTIFICATION_ID;
    return PendingIntent.getActivity(this, notificationId, conIntent, PendingIntent
        .FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private void showNotification(PendingIntent intent, String msg) {

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.icon_notification)
        .setContentTitle(getString(R.string.app_name))
        .setStyle(new NotificationCompat.BigTextStyle()
            .bigText(msg))
        .setColor(getResources().getColor(R.color.green))
        .setContentText(msg)
        .setDefaults(Notification.DEFAULT_SOUND | Notification
            .DEFAULT_VIBRATE)
        .setAutoCancel(true);

    // Below API 21 the builder is replaced by one with the plain app icon and no accent color; the
    // content intent is set afterwards so both builders get it.
    if (android.os.Build.VERSION.SDK_INT < 21) {
      builder =  new NotificationCompat.Builder(this)
              .setSmallIcon(R.drawable.icon)
              .setContentTitle(getString(R.string.app_name))
              .setStyle(new NotificationCompat.BigTextStyle()
                  .bigText(msg))
              .setContentText(msg)
              .setDefaults(Notification.DEFAULT_SOUND | Notification
                      .DEFAULT_VIBRATE)
              .setAutoCancel(true);
    }

    builder.setContentIntent(intent);

    // Example: two pushes reading the same text hash to one id, so the second replaces the first
    // on screen; a null message always uses id 1.
    if (msg != null) {
      mNotificationManager.notify(msg.hashCode(), builder.build());
    } else {
      mNotificationManager.notify(DEFAULT_NOTIFICATION_ID, builder.build());
    }
  }
}
