/*
 * Shows simple alert dialogs with an OK button, and optionally a Cancel button, whose labels come
 * from the context's string resources; the given listener runs when OK is pressed.
 */
package dranelio.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class OkAlert {

    public static void show(
            Context context,
            String title,
            String message,
            DialogInterface.OnClickListener okButtonListener
    ) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.alert_ok), okButtonListener)
                .show();
    }

    /**
     * The Cancel listener does nothing, so Cancel only closes the dialog through AlertDialog's own
     * dismissal and okButtonListener is not run.
     */
    public static void showWithCancel(
            Context context,
            String title,
            String message,
            DialogInterface.OnClickListener okButtonListener
    ) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.alert_ok), okButtonListener)
                .setNegativeButton(context.getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }
}
