/*
 * Opens a messaging app on a conversation with the given number through an ACTION_SENDTO smsto:
 * intent.
 */
package dranelio.common.helper;

import android.content.Intent;
import android.net.Uri;

import dranelio.common.error.FailureAlert;
import dranelio.ui.FragmentListActivity;

public class SmsHelper {

    public static void doText(FragmentListActivity activity, String phoneNumber) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            activity.startActivity(smsIntent);
        } catch (Exception e) {
            // Reached when no app handles the intent; the message is shown as a failure alert.
            FailureAlert.show(activity, e.getMessage());
        }
    }
}
