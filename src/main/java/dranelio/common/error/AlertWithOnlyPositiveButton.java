/*
 * Builds and shows an AlertDialog with a title, a message and one button labelled from the
 * alert_ok string resource; one variant only dismisses, the other hands the tap to a caller's
 * listener.
 */
package dranelio.common.error;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import dranelio.ui.R;

public class AlertWithOnlyPositiveButton {

    public AlertWithOnlyPositiveButton() {
    }

    public void show(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    // Empty on purpose: tapping still closes the dialog, nothing else runs.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    public void showWithListener(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.alert_ok), listener)
                .show();
    }
}
