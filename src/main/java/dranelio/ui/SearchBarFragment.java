/*
 * Inflates a search bar made of a text field and a clear button. It hands both views out so the
 * host can read, set and hint the query and attach its own listeners. The fragment attaches no
 * behaviour of its own. Every accessor uses a field set in onCreateView, so it only works after
 * the view has been created.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import dranelio.ui.helper.StateDrawableHelper;

public class SearchBarFragment extends Fragment {

  private EditText searchField;
  private ImageButton clearSearch;

  public static SearchBarFragment newInstance() {
    return new SearchBarFragment();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_search_bar, container, false);

    searchField = (EditText) layout.findViewById(R.id.search_bar);

    clearSearch = (ImageButton) layout.findViewById(R.id.clear_search);

    // The clear button gets a state-list drawable built from three drawables: the first is named
    // for the pressed state, and the other two are the same image.
    clearSearch.setImageDrawable(StateDrawableHelper.getStateListDrawable(getActivity(),
        R.drawable.signature_clear_signature_pressed,
        R.drawable.signature_clear_signature,
        R.drawable.signature_clear_signature));

    return layout;
  }

  public void setSearchText(String text) {
    searchField.setText(text);
  }

  public String getSearchText() {
    return searchField.getText().toString();
  }

  public void setHintText(String hintText) {
    searchField.setHint(hintText);
  }

  public EditText getSearchEditText() {
    return searchField;
  }

  public ImageButton getClearSearchButton() {
    return clearSearch;
  }
}
