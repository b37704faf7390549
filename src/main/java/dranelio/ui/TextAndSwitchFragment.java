/*
 * A row pairing a label from the arguments with a switch. The host reads and sets the switch
 * through the accessors, which use the field set in onCreateView and so need the view to have been
 * created.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

public class TextAndSwitchFragment extends Fragment {

  private static final String SWITCH_TEXT_KEY = "switchTextKey";
  private Switch optionsSwitch;

  public static TextAndSwitchFragment newInstance(String textSwitch) {
    TextAndSwitchFragment textAndSwitchFragment = new TextAndSwitchFragment();
    Bundle args = new Bundle();
    args.putString(SWITCH_TEXT_KEY, textSwitch);
    textAndSwitchFragment.setArguments(args);
    return textAndSwitchFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_text_and_switch, container, false);

    optionsSwitch = (Switch) view.findViewById(R.id.options_switch);

    // The null check allows a layout that has no options_switch view.
    if(null != optionsSwitch) {
      optionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
      });
    }

    TextView textSwitch = (TextView) view.findViewById(R.id.switch_text);
    textSwitch.setText(getArguments().getString(SWITCH_TEXT_KEY));

    return view;
  }

  public Switch getOptionsSwitch() {
    return optionsSwitch;
  }

  /**
   * Returns a Boolean autoboxed from the switch's primitive state, so a returned value is never
   * null.
   */
  public Boolean isChecked() {
    return optionsSwitch.isChecked();
  }

  public void setCheckState(boolean checked) {
    optionsSwitch.setChecked(checked);
  }
}
