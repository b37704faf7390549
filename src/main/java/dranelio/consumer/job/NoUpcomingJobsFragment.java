/*
 * Empty-state fragment showing the no-upcoming-jobs layout. MyJobsActivity places it in the center
 * layout when the fetched jobs report none.
 */
package dranelio.consumer.job;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dranelio.consumer.R;

public class NoUpcomingJobsFragment extends Fragment {

    public NoUpcomingJobsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_no_upcoming_jobs, container, false);
    }
}
