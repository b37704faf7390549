/*
 * Base fragment whose helpers pass UI-thread work and spinner control to the host activity. Each
 * helper looks up the current activity and does nothing while the fragment is detached. The
 * spinner calls also do nothing unless the host is a FragmentListActivity, while UI-thread work
 * falls back to the plain Activity.runOnUiThread.
 */
package dranelio.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class DraneLioFragment extends Fragment {

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    public void runOnUiThreadIfActivityIsAlive(final Runnable r){
        // When the fragment is detached there is no activity, so r is dropped without ever
        // running.
        final Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof FragmentListActivity){
                final FragmentListActivity fragmentListActivity = (FragmentListActivity) activity;
                fragmentListActivity.runOnUiThreadIfActivityIsAlive(r);
            } else {
                activity.runOnUiThread(r);
            }
        }
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity type, so callers
     * must check the result before using it.
     */
    public FragmentListActivity getFragmentListActivity(){
        final FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof FragmentListActivity){
            return (FragmentListActivity) activity;
        } else {
            return null;
        }
    }

    public void showSpinner(){
        final FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof FragmentListActivity){
            ((FragmentListActivity) activity).showSpinner();
        }
    }

    public void hideSpinner(){
        final FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FragmentListActivity){
            ((FragmentListActivity) activity).hideSpinner();
        }
    }
}
