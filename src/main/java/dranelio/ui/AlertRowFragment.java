/*
 * Fragment showing one line of text in an alert row; the text travels in the arguments Bundle, so
 * it is still there when the system recreates the fragment.
 */
package dranelio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AlertRowFragment extends DraneLioFragment
{

    private static final String TEXT_MAIN = "textMain";

    public static AlertRowFragment newInstance(String mainText)
    {
        AlertRowFragment fragment = new AlertRowFragment();
        Bundle args = new Bundle();
        args.putString(TEXT_MAIN, mainText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view =
                inflater.inflate(R.layout.fragment_alert_row, container, false);
        // Requires the arguments set by newInstance; a fragment created any other way has none,
        // and getArguments returns null.
        String mainTxt = getArguments().getString(TEXT_MAIN);
        TextView txt = (TextView) view.findViewById(R.id.alert_row_text_main);
        txt.setText(mainTxt);
        return view;
    }
}
