/*
 * Stacks child fragments vertically inside a scrolling linear layout. Both public methods use
 * fragmentList, so onCreateView must run before either is called.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class FragmentScrollableList extends Fragment {
    public LinearLayout fragmentList;
    private ScrollView scrollView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        scrollView = (ScrollView) inflater.inflate(R.layout.fragment_scrollable_list, container, false);

        fragmentList = (LinearLayout) scrollView.findViewById(R.id.fragment_scrollable_list_layout);

        return scrollView;
    }

    public void addFragment(Fragment fragment) {
        // Container id 0 adds the fragment without placing it in any view. Executing the pending
        // transactions at once runs its onCreateView, so getView below is not null.
        getChildFragmentManager().beginTransaction().add(0, fragment).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
        fragmentList.addView(fragment.getView());
    }

    public void removeAllViews() {
        // Only the views are removed; the child fragments stay registered with the child fragment
        // manager.
        fragmentList.removeAllViews();
    }
}
