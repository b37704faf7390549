/*
 * A footer row showing one line of text; the first text comes from the arguments set in
 * newInstance, and setText replaces it later.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SubFooterFragment extends Fragment {

  private static final String TEXT_MAIN = "textMain";
  private TextView textView;

  public static SubFooterFragment newInstance(String textMain) {
    SubFooterFragment fragment = new SubFooterFragment();
    Bundle args = new Bundle();
    args.putString(TEXT_MAIN, textMain);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_sub_footer, container, false);

    String textMain = getArguments().getString(TEXT_MAIN);
    textView = (TextView) layout.findViewById(R.id.text_row_text_main);
    textView.setText(textMain);

    return layout;
  }

  /**
   * Looks the view up again through getView, so it requires the fragment's view to exist; before
   * onCreateView or after the view is destroyed, getView gives no view to search.
   */
  public void setText(String textMain) {
    textView = (TextView) getView().findViewById(R.id.text_row_text_main);
    textView.setText(textMain);
  }
}
