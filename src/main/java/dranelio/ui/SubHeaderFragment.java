/*
 * A header row whose text is applied in onStart rather than when the view is inflated, so each
 * start resets it to the text given to newInstance.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SubHeaderFragment extends Fragment {

  private static final String TEXT_KEY = "textKey";
  private static final String KEY_BOOLEAN_IS_UPPERCASE = "keyBooleanIsUppercase";
  TextView textView;

  /**
   * Defaults the uppercase flag to true.
   */
  public static SubHeaderFragment newInstance(String textHeader) {
    return newInstance(textHeader, true);
  }

  public static SubHeaderFragment newInstance(String textHeader, boolean isUpperCase) {
    SubHeaderFragment fragment = new SubHeaderFragment();
    Bundle args = new Bundle(2);
    args.putString(TEXT_KEY, textHeader);
    args.putBoolean(KEY_BOOLEAN_IS_UPPERCASE, isUpperCase);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.fragment_sub_header, container, false);
  }

  /**
   * Because this runs on every start, text set through setText is overwritten by the argument text
   * when the fragment starts again. The textView field, and so getTextView, stays null until the
   * first onStart.
   */
  @Override
  public void onStart(){
    super.onStart();
    String textHeader = getArguments().getString(TEXT_KEY);
    textView = (TextView) getView().findViewById(R.id.view_header_text);
    textView.setText(textHeader);
  }

  public void setText(String text) {
    ((TextView) (getView().findViewById(R.id.view_header_text))).setText(text);
  }

  public TextView getTextView() {
    return textView;
  }
}
