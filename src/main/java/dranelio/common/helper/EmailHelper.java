package dranelio.common.helper;

import android.content.Intent;
import android.net.Uri;

import dranelio.common.error.FailureAlert;
import dranelio.ui.FragmentListActivity;

public class EmailHelper {

    /**
     * Opens an email app with the recipient, subject and body filled in. If none can be opened,
     * the error shows as an alert.
     */
    public static void sendEmail(FragmentListActivity activity, String to, String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(emailIntent);
        } catch (Exception e) {
            FailureAlert.show(activity, e.getMessage());
        }
    }
}
