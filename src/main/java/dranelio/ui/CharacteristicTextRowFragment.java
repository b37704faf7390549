/*
 * Shows one job characteristic as a text row with an icon that marks whether it is included. The
 * Characteristic is wrapped in a CharacteristicParcel so it can be stored in the arguments.
 * onCreateView unwraps it, fills in the description, and picks one of two icons from the
 * characteristic's kind.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dranelio.common.parcels.CharacteristicParcel;
import dranelio.services.common.response.objects.jobs.Characteristic;

public class CharacteristicTextRowFragment extends Fragment {
    private static final String CHARACTERISTIC_KEY = "characteristicKey";

    public static CharacteristicTextRowFragment newInstance(final Characteristic characteristic) {
        CharacteristicTextRowFragment fragment = new CharacteristicTextRowFragment();
        Bundle args = new Bundle();
        // A Bundle can only hold parcelable objects, so the characteristic is wrapped before it is
        // stored.
        args.putParcelable(CHARACTERISTIC_KEY, new CharacteristicParcel(characteristic));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = layoutInflater.inflate(R.layout.fragment_characteristic_text_row, container, false);

        // Unwrapping the parcel gives back the Characteristic that newInstance stored.
        Characteristic characteristic = ((CharacteristicParcel) getArguments().getParcelable(CHARACTERISTIC_KEY)).getCharacteristic();

        ((TextView) mainLayout.findViewById(R.id.job_detail_detail_characteristic_text)).setText(characteristic.getDescription());

        ImageView image = (ImageView) mainLayout.findViewById(R.id.job_detail_detail_characteristic_image);

        // The match is a case-sensitive substring test. For example, a kind of "included" gets the
        // yes icon, while "INC" or "excluded" gets the no icon.
        if (characteristic.getKind().contains("inc")){
            image.setImageDrawable(getResources().getDrawable(R.drawable.mini_icon_included_yes2x));
        }
        else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.mini_icon_included_no2x));
        }
        return mainLayout;
    }
}
