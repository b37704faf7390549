/*
 * A row with main text, optional title and supporting text, and two optional images, all carried
 * in the bundle built by createArguments. createArguments is protected and static, so subclasses
 * and classes in the package can build the same bundle layout. onCreateView reads each value back.
 * The getters look the views up through getView, so they require the view to exist.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class TextAndActionableButtonsRowFragment extends Fragment {

  private static final String TEXT_MAIN = "textMain";
  private static final String TEXT_SUPPORT = "textSupport";
  private static final String FIRST_IMAGE_DRAWABLE_ID = "firstImageDrawableId";
  private static final String SECOND_IMAGE_DRAWABLE_ID = "secondImageDrawableId";
  private static final String TITLE_TEXT = "textTitle";

  public static TextAndActionableButtonsRowFragment newInstance(String textMain, String titleText, String textSupport, int firstImageDrawableId, int secondImageDrawableId) {
    TextAndActionableButtonsRowFragment fragment = new TextAndActionableButtonsRowFragment();
    Bundle args = createArguments(textMain, titleText, textSupport, firstImageDrawableId, secondImageDrawableId);
    fragment.setArguments(args);
    return fragment;
  }

  protected static Bundle createArguments(String textMain, String titleText, String textSupport, int firstImageDrawableId, int secondImageDrawableId) {
    Bundle args = new Bundle();
    args.putString(TEXT_MAIN, textMain);
    args.putString(TEXT_SUPPORT, textSupport);
    args.putString(TITLE_TEXT, titleText);
    args.putInt(FIRST_IMAGE_DRAWABLE_ID, firstImageDrawableId);
    args.putInt(SECOND_IMAGE_DRAWABLE_ID, secondImageDrawableId);
    return args;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_text_and_actionable_buttons_row, container, false);

    String textMain = getArguments().getString(TEXT_MAIN);
    TextView textMainView = (TextView) layout.findViewById(R.id.text_row_text_main);
    textMainView.setText(textMain);

    // Unlike the main text, the title and the supporting text collapse when empty, so a row
    // without them takes no extra height.
    setTextOnField(layout, getArguments().getString(TITLE_TEXT), R.id.title_text);

    setTextOnField(layout, getArguments().getString(TEXT_SUPPORT), R.id.text_row_supporting_text);

    int firstImageDrawableId = getArguments().getInt(FIRST_IMAGE_DRAWABLE_ID);
    ImageView firstImageView = (ImageView) layout.findViewById(R.id.text_row_image1);

    // A drawable id of 0 means no image. The view is made INVISIBLE rather than GONE, so it still
    // keeps its space in the row.
    if (firstImageDrawableId == 0) {
      firstImageView.setVisibility(View.INVISIBLE);
    } else {
      firstImageView.setImageDrawable(getResources().getDrawable(firstImageDrawableId));
    }

    int secondImageDrawableId = getArguments().getInt(SECOND_IMAGE_DRAWABLE_ID);
    ImageView secondImageView = (ImageView) layout.findViewById(R.id.text_row_image2);

    if (secondImageDrawableId == 0) {
      secondImageView.setVisibility(View.INVISIBLE);
    } else {
      secondImageView.setImageDrawable(getResources().getDrawable(secondImageDrawableId));
    }

    return layout;
  }

  /**
   * Null and empty strings are treated alike, and the view is hidden with GONE. Otherwise the view
   * is set VISIBLE explicitly, which also shows it if the layout declares it hidden.
   */
  private void setTextOnField(View layout, String text, int viewId) {
    TextView view = (TextView) layout.findViewById(viewId);
    if (text != null && text.length() > 0) {
      view.setVisibility(View.VISIBLE);
      view.setText(text);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  /**
   * Reads the text currently displayed, not the argument value, so it reflects any later change
   * made to the view.
   */
  public String getTextMain() {
    return ((TextView) getView().findViewById(R.id.text_row_text_main)).getText().toString();
  }

  public ImageView getFirstImage() {
    return (ImageView) getView().findViewById(R.id.text_row_image1);
  }

  public ImageView getSecondImage() {
    return (ImageView) getView().findViewById(R.id.text_row_image2);
  }
}
