package dranelio.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import dranelio.ui.FragmentListActivity;

public class CallHelper {

    /**
     * Without the CALL_PHONE permission this only asks for it, using request code 3, and places no
     * call; the caller has to call again once it is granted.
     */
    public static void doCall(String phoneNumber, final Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.CALL_PHONE}, FragmentListActivity.MY_PERMISSIONS_REQUEST_CALL_PHONE);
            return;
        }

        // The listener is registered before the call starts so it sees the OFFHOOK state.
        PhoneStateListener phoneListener = new PhoneStateListener() {

            // kept across callbacks so IDLE can tell that an OFFHOOK came before it
            private boolean leftApp = false;

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (TelephonyManager.CALL_STATE_RINGING == state) {
                    // phone ringing
                    Log.i("lala", "RINGING, number: " + incomingNumber);
                }

                if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                    // leaving app for phone call
                    Log.i("lala", "OFFHOOK");
                    leftApp = true;
                }

                if (TelephonyManager.CALL_STATE_IDLE == state) {
                    // back from phone call.
                    if (leftApp) {
                        leftApp = false;
                        // the call has ended: this listener is done, a later call adds its own
                        ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
                        // restart this activity with the extras it was started with
                        Intent intent = new Intent(activity, activity.getClass());
                        intent.putExtras(activity.getIntent());
                        activity.startActivity(intent);
                    }
                    Log.i("lala", "IDLE");
                }
            }
        };

        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);

        try {
            activity.startActivity(callIntent);
        } catch (Exception e) {
            // No call started: its listener stops. Rethrows as unchecked, so a failed start
            // propagates to the caller.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            throw new RuntimeException(e);
        }
    }

}
