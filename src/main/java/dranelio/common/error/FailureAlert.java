/*
 * Shows one-button failure alerts on a FragmentListActivity, each method first returning silently
 * when isActivityAlive() is false and otherwise delegating to AlertWithOnlyPositiveButton.
 */
package dranelio.common.error;

import android.content.DialogInterface;

import dranelio.ui.FragmentListActivity;
import dranelio.ui.R;

public class FailureAlert {

    public static void show(FragmentListActivity activity, String title, String message) {
        if(!activity.isActivityAlive())
            return;

        new AlertWithOnlyPositiveButton().show(activity, title, message);
    }

    /**
     * Title comes from the failure_alert_title string resource.
     */
    public static void show(FragmentListActivity activity, String message) {
        if(!activity.isActivityAlive())
            return;

        new AlertWithOnlyPositiveButton().show(activity, activity.getString(R.string.failure_alert_title), message);
    }

    /**
     * If the activity is not alive, no dialog appears and the listener never runs.
     */
    public static void showWithListener(FragmentListActivity activity, String message, DialogInterface.OnClickListener listener) {
        if(!activity.isActivityAlive())
            return;

        new AlertWithOnlyPositiveButton().showWithListener(activity, activity.getString(R.string.failure_alert_title), message, listener);
    }
}
