/*
 * A single text row inflated from the scrollable text layout; its text comes from the arguments
 * and can be replaced through setText.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextRowAdjustableHeightFragment extends Fragment {

  private static final String TEXT_MAIN = "textMain";
  private TextView textView;
  private View mainLayout;

  public static TextRowAdjustableHeightFragment newInstance(String textMain) {
    TextRowAdjustableHeightFragment textRowFragment = new TextRowAdjustableHeightFragment();
    Bundle args = new Bundle();
    args.putString(TEXT_MAIN, textMain);
    textRowFragment.setArguments(args);
    return textRowFragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mainLayout = inflater.inflate(R.layout.fragment_text_row_scrollable, container, false);

    textView = (TextView) mainLayout.findViewById(R.id.text_row_text_main);
    textView.setText(getArguments().getString(TEXT_MAIN));
    return mainLayout;
  }

  /**
   * Writes through the field set in onCreateView, so it must be called after the view exists. The
   * new text is not written back to the arguments, so a recreated view shows the original text
   * again.
   */
  public void setText(String text) {
    textView.setText(text);
  }
}
