package dranelio.common.helper;

import android.content.Intent;
import android.net.Uri;

import dranelio.common.error.FailureAlert;
import dranelio.ui.FragmentListActivity;

public class MapHelper {

    /**
     * Opens a maps app with driving directions to the address. Without a navigation app, the
     * address is opened as a map search; if that fails too, the error shows as an alert.
     */
    public static void startMapInclDirections(FragmentListActivity activity, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(address)));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            FailureAlert.show(activity, e.getMessage());
        }
    }
}
