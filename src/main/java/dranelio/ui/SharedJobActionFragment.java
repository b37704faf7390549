/*
 * A dialog with claim and decline buttons under a title passed through newInstance's arguments.
 * Callers show it with show(FragmentManager) and then set the click listeners. The setters use the
 * buttons found in onCreateView, so they need the view to exist. For that reason show executes
 * pending transactions before it returns.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class SharedJobActionFragment extends DialogFragment {

  private static final String TITLE = "title";

  private Button claimJobButton;
  Button declineJobButton;

  public static SharedJobActionFragment newInstance(String title) {
    SharedJobActionFragment fragment = new SharedJobActionFragment();
    Bundle args = new Bundle();
    args.putString(TITLE, title);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_shared_job_actions, container, false);

    claimJobButton = (Button) layout.findViewById(R.id.claim_received_job);
    declineJobButton = (Button) layout.findViewById(R.id.decline_received_job);

    TextView title = (TextView) layout.findViewById(R.id.shared_job_action_title);
    title.setText(getArguments().getString(TITLE));

    return layout;
  }

  /**
   * Any fragment already under the "dialog" tag is removed in the same transaction, so only one
   * such dialog is kept. Adding the transaction to the back stack lets the back button pop it. The
   * same tag string has to be used when showing, for the removal to find the earlier dialog.
   */
  public void show(FragmentManager fm) {
    FragmentTransaction ft = fm.beginTransaction();
    Fragment prev = fm.findFragmentByTag("dialog");
    if (prev != null) {
      ft.remove(prev);
    }
    ft.addToBackStack(null);
    show(ft, "dialog");
    fm.executePendingTransactions();
  }

  public void setOnJobClaimedListener(View.OnClickListener onClickListener) {
    claimJobButton.setOnClickListener(onClickListener);
  }

  public void setOnJobDeclineListener(View.OnClickListener onClickListener) {
    declineJobButton.setOnClickListener(onClickListener);
  }
}
