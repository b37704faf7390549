/*
 * Fragment for one row showing a bold amount beside a task's characteristics, each drawn by a
 * child CharacteristicTextRowFragment. newInstance wraps the Task in a TaskParcel so it fits the
 * arguments Bundle. onCreateView unpacks it, finds the characteristic list container, sets the
 * amount and then fills the list. The container field must be assigned before
 * addCharacteristicList runs, which the order of steps in onCreateView ensures.
 */
package dranelio.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranelio.common.parcels.TaskParcel;
import dranelio.services.common.response.objects.jobs.Characteristic;
import dranelio.services.common.response.objects.jobs.Task;
import dranelio.services.common.response.serialize.CurrencyFormatter;

import java.util.ArrayList;
import java.util.List;

public class AmountAndTaskSplitRowFragment extends Fragment
{

    private static final String KEY_TASK = "keyTask";
    private static final String KEY_AMOUNT = "keyAmount";
    /**
     * Set in onCreateView and used as the parent for every characteristic row.
     */
    private LinearLayout characteristicList;


    public static AmountAndTaskSplitRowFragment newInstance(Task task, double amount)
    {
        AmountAndTaskSplitRowFragment fragment = new AmountAndTaskSplitRowFragment();
        Bundle args = new Bundle();
        // The Task is wrapped because the Bundle takes Parcelables; onCreateView gets it back
        // through TaskParcel.getTask.
        args.putParcelable(KEY_TASK, new TaskParcel(task));
        args.putDouble(KEY_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater
                .inflate(R.layout.fragment_amount_and_task_split_text_row, container, false);

        TaskParcel taskParcel = getArguments().getParcelable(KEY_TASK);
        double amount = getArguments().getDouble(KEY_AMOUNT);

        characteristicList =
                (LinearLayout) view.findViewById(R.id.job_detail_detail_characteristic_list);


        TextView amountView = (TextView) view.findViewById(R.id.job_detail_detail_amount);
        amountView.setText(CurrencyFormatter.toStringNoDecimal(amount));
        amountView.setTypeface(null,
                Typeface.BOLD
                              );

        addCharacteristicList(taskParcel.getTask());

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    private void addCharacteristicList(Task currentTask)
    {
        // Clears earlier rows from the container before adding new ones.
        characteristicList.removeAllViews();
        if (currentTask.getCharacteristics() != null)
        {

            List<Characteristic> otherCharacteristicList = new ArrayList<Characteristic>();
            // Orders the rows in two passes: characteristics whose kind contains the substring inc
            // come first in their original order, then all others in theirs. Kinds [a, inc1, b]
            // give rows inc1, a, b.
            for (Characteristic characteristic : currentTask.getCharacteristics())
            {
                if (characteristic.getKind().contains("inc"))
                {
                    CharacteristicTextRowFragment characteristicTextRowFragment =
                            CharacteristicTextRowFragment.newInstance(characteristic);
                    // Each add is committed and executed immediately, so rows attach to the
                    // container in the order they are added.
                    getChildFragmentManager().beginTransaction()
                            .add(characteristicList.getId(),
                                    characteristicTextRowFragment)
                            .commitAllowingStateLoss();

                    getChildFragmentManager().executePendingTransactions();
                }
                else
                {
                    otherCharacteristicList.add(characteristic);
                }
            }
            // Second pass for the characteristics held back above.
            for (Characteristic characteristic : otherCharacteristicList)
            {
                CharacteristicTextRowFragment characteristicTextRowFragment =
                        CharacteristicTextRowFragment.newInstance(characteristic);
                getChildFragmentManager().beginTransaction()
                        .add(characteristicList.getId(), characteristicTextRowFragment)
                        .commitAllowingStateLoss();

                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

}
