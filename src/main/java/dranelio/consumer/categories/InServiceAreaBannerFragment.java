/*
 * Inflates the fixed in-service-area banner layout and adds no behaviour of its own.
 */
package dranelio.consumer.categories;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dranelio.consumer.R;

public class InServiceAreaBannerFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_service_area_banner, container, false);
    }
}
