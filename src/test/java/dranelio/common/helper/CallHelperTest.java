/*
 * Robolectric tests of calling from the job detail screen. Tapping the contact row shows a
 * confirmation dialog. Its positive button dials with ACTION_CALL when CALL_PHONE is granted, and
 * otherwise asks for the permission. When the phone state returns to idle, the job detail screen
 * is started again. The helper finds the first ContactProRowFragment in the activity and clicks
 * it.
 */
package dranelio.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.bookinginfo.ContactProRowFragment;
import dranelio.consumer.job.JobDetailConsumerActivity;

/** Call the pro's company from the job detail. */
@RunWith(AppTestRunner.class)
public class CallHelperTest {

    @Test
    public void callingTheCompanyAsksFirstThenDialsItsNumber() {
        Activity detail = AppRun.startedJobDetail();
        // With the permission granted, confirming places the call instead of asking for
        // permission.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AlertDialog confirm = tapCompany(detail);
        // The message names the company and its phone number.
        assertEquals("Would you like to call Lopez Plumbing at 5125550100?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the click's queued work run before the started activity is read.
        AppRun.settle(0);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5125550100", call.getDataString());
        // Back from the call, the job detail shows again.
        TelephonyManager phone = (TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Going off-hook and then idle makes the app see a call begin and end, which starts the
        // job detail screen again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Activity back = AppRun.next(detail);
        assertTrue(String.valueOf(back), back instanceof JobDetailConsumerActivity);
        // A second call, from the screen that came back: when it ends, only that screen comes back.
        tapCompany(back).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(0);
        assertEquals(Intent.ACTION_CALL, shadowOf(back).getNextStartedActivity().getAction());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(JobDetailConsumerActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        // Nothing started from the first screen shows that its call listener no longer reacts to
        // the second call.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void cancelOrAMissingPhonePermissionPlacesNoCall() {
        Activity detail = AppRun.startedJobDetail();
        // Cancelling starts nothing.
        tapCompany(detail).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle(0);
        assertNull(shadowOf(detail).getNextStartedActivity());
        tapCompany(detail).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(0);
        // Robolectric records the permission request as a started activity; the following null
        // shows that no call was placed.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The request uses code 3 for the phone permission.
        assertEquals(3, shadowOf(detail).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The pro row of a pro who may call but not chat (Dev) dials the pro's mobile. */
    @Test
    public void theProRowOfAProWhoMayCallButNotChatDialsTheMobile() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile();
        // The job is booked, then accepted and started on the pro's side, before the job detail is
        // opened.
        AppRun.proDoes(AppRun.bookLater(12, 201).getId(), "accept", "start");
        Activity detail = AppRun.openFirstJob();
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Tapping the row that shows the pro's name dials directly, with no confirmation dialog
        // read in between.
        AppRun.tap(detail, "Dev Patel");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5125550122", call.getDataString());
    }

    private static AlertDialog tapCompany(Activity detail) {
        // Takes the first contact row among the activity's fragments and returns the dialog its
        // click produced.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactProRowFragment) {
                f.getView().performClick();
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        }
        throw new AssertionError("no contact row");
    }
}
