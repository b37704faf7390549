/*
 * Shows a fixed delete row layout and takes no arguments.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DeleteRowFragment extends Fragment {


    public static DeleteRowFragment newInstance(){
        return new DeleteRowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_delete_row, container, false);
    }
}
