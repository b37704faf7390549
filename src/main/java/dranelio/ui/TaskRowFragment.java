/*
 * Renders one task's characteristics as a vertical list of child fragments. newInstance wraps the
 * task in a TaskParcel so it can be stored in the arguments bundle. onCreateView unwraps it and
 * fills the LinearLayout through addCharacteristicList, which gives each characteristic its own
 * row fragment.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dranelio.common.parcels.TaskParcel;
import dranelio.services.common.response.objects.jobs.Characteristic;
import dranelio.services.common.response.objects.jobs.Task;

import java.util.ArrayList;
import java.util.List;

public class TaskRowFragment extends Fragment {

  private static final String KEY_TASK = "keyTask";
  private LinearLayout characteristicList;

  public static TaskRowFragment newInstance(Task task) {
    TaskRowFragment fragment = new TaskRowFragment();

    Bundle args = new Bundle();
    args.putParcelable(KEY_TASK, new TaskParcel(task));
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_task_row, container, false);

    TaskParcel taskParcel = getArguments().getParcelable(KEY_TASK);

    characteristicList = (LinearLayout) layout.findViewById(R.id.job_detail_detail_characteristic_list);
    addCharacteristicList(taskParcel.getTask());
    return layout;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  // Characteristics whose kind contains "inc" are listed first, the rest after them.
  private void addCharacteristicList(Task task) {
    characteristicList.removeAllViews();
    List<Characteristic> characteristics = task.getCharacteristics();

    // A null characteristic list leaves the row empty. The "inc" test is a case-sensitive
    // substring match: kinds "incentive" and "since" both match, and "Incentive" does not.
    if (characteristics != null) {
      List<Characteristic> nonIncentiveCharacteristics = new ArrayList<>();

      for (Characteristic characteristic : characteristics) {
        if (characteristic.getKind().contains("inc")) {
          CharacteristicTextRowFragment fragment = CharacteristicTextRowFragment.newInstance(characteristic);
          // Each row is added in its own child transaction and executed at once, so rows land in
          // the layout in loop order: kinds [a, inc1, b] give rows inc1, a, b.
          // commitAllowingStateLoss lets the commit go through even after state has been saved,
          // but such rows are then not restored.
          getChildFragmentManager().beginTransaction()
              .add(characteristicList.getId(), fragment)
              .commitAllowingStateLoss();
          getChildFragmentManager().executePendingTransactions();
        } else {
          nonIncentiveCharacteristics.add(characteristic);
        }
      }

      for (Characteristic characteristic : nonIncentiveCharacteristics) {
        CharacteristicTextRowFragment fragment = CharacteristicTextRowFragment.newInstance(characteristic);
        getChildFragmentManager().beginTransaction()
            .add(characteristicList.getId(), fragment)
            .commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
      }
    }
  }
}
