/*
 * Lays out a query field and a Search button in code and answers with setResult, for
 * PlaceAutocomplete.getPlace to read back from the extras.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for Google Places' autocomplete screen: the user types an address, the device's
 * Geocoder looks it up (its listener form from API 33), and the first match comes back as the
 * picked place (RESULT_OK). No match keeps the screen open; a Geocoder failure returns
 * PlaceAutocomplete.RESULT_ERROR; back cancels.
 */
public class PlaceAutocompleteActivity extends Activity {
    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        query = new EditText(this);
        query.setSingleLine(true);
        query.setHint("Search");
        Button search = new Button(this);
        search.setText("Search");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(query.getText().toString());
            }
        });
        layout.addView(query);
        layout.addView(search);
        setContentView(layout);
    }

    /**
     * Searches only when Search is tapped and takes the first match. Google's Places screen
     * instead lists predictions while the user types.
     */
    private void search(final String text) {
        Geocoder geocoder = new Geocoder(this);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    pickOnUiThread(text, found);
                }

                @Override
                public void onError(String message) {
                    pickOnUiThread(text, null);
                }
            });
            return;
        }
        try {
            pick(text, geocoder.getFromLocationName(text, 1));
        } catch (IOException e) {
            pick(text, null);
        }
    }

    private void pickOnUiThread(final String text, final List<Address> found) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pick(text, found);
            }
        });
    }

    /** found is null when the Geocoder failed. */
    private void pick(String text, List<Address> found) {
        if (found == null) {
            setResult(PlaceAutocomplete.RESULT_ERROR);
            finish();
            return;
        }
        if (found.isEmpty()) {
            query.setError("No match");
            return;
        }
        Address address = found.get(0);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        // The place's name is its street line, as for an address picked from Places.
        String street = address.getThoroughfare() == null ? text
                : TextUtils.isEmpty(address.getSubThoroughfare()) ? address.getThoroughfare()
                : address.getSubThoroughfare() + " " + address.getThoroughfare();
        setResult(RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, street)
                .putExtra(PlaceAutocomplete.EXTRA_ADDRESS, TextUtils.join(", ", lines))
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, address.getLatitude())
                .putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, address.getLongitude()));
        finish();
    }
}
