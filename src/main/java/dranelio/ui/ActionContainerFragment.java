/*
 * Fragment that inflates an action container layout and lets callers place child fragments into
 * its action_container view through its own child fragment manager.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ActionContainerFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        return inflater
                .inflate(R.layout.fragment_action_container, container, false);
    }

    public void addActionFragment(Fragment addFragment)
    {
        try
        {
            FragmentManager fm = getChildFragmentManager();
            // commitAllowingStateLoss lets the add go through after state is saved, and
            // executePendingTransactions runs it at once so the child is attached when this
            // returns.
            fm.beginTransaction()
                    .add(R.id.action_container, addFragment)
                    .commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        catch (IllegalStateException ise)
        {
        }
    }
}
