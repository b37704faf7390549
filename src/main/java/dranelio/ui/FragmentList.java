package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Hosts the views of child fragments in a linear layout.
 */
public class FragmentList extends Fragment {

    private LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        linearLayout = (LinearLayout)inflater.inflate(
                R.layout.fragment_list, container, false);

        return linearLayout;
    }

    /**
     * onCreateView must have run first, since linearLayout is used below.
     */
    protected void addFragment(Fragment fragment) {
        // Added without a container; its view is attached to the layout by hand.
        getChildFragmentManager().beginTransaction().add(
                Menu.NONE, fragment).commitAllowingStateLoss();
        // Runs the add now so the child's view exists before it is attached below.
        getChildFragmentManager().executePendingTransactions();

        linearLayout.addView(fragment.getView());
    }

    /**
     * Only the views are removed. The child fragments stay in the child fragment manager.
     */
    public void removeAllViews() {
        linearLayout.removeAllViews();
    }
}
