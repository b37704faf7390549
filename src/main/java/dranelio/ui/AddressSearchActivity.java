/*
 * Activity that lets the user pick a place and returns its address to the caller. drawActivity
 * opens fullscreen Places autocomplete, and the chosen Place comes back through onActivityResult.
 * That method reverse-geocodes the place's coordinates to one Address and returns street, city,
 * state and zip extras. When the lookup yields nothing or throws, it returns the place's full
 * address string instead. Every path that finishes sets a result first: RESULT_OK with an Intent
 * of extras, or RESULT_CANCELED with none.
 */
package dranelio.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import dranelio.ui.helper.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressSearchActivity extends FragmentListActivity
{

    public static final int SEARCH_ADDRESS_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Result extras: the activity returns either street, city, state and zip, or only
     * SELECTED_PLACE_DESCRIPTION when geocoding finds nothing or fails.
     */
    public static final String SEARCH_TEXT = "addressSearchText";
    public static final String STREET_TEXT = "streetText";
    public static final String CITY_TEXT = "cityText";
    public static final String STATE_TEXT = "stateText";
    public static final String ZIP_TEXT = "zipText";
    public static final String SELECTED_PLACE_DESCRIPTION = "selected_place_description";

    @Override
    public int getViewLayout()
    {
        return R.layout.address_search;
    }

    /**
     * There is no screen of its own. Drawing launches fullscreen Places autocomplete, whose result
     * comes back through onActivityResult. If Play Services is missing or needs repair, nothing is
     * launched and the activity finishes as cancelled.
     */
    @Override
    protected void drawActivity()
    {
        try
        {
            // The type filter narrows the kinds of places autocomplete suggests.
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(2).build();
            startActivityForResult(
                new PlaceAutocomplete.IntentBuilder(
                    PlaceAutocomplete.MODE_FULLSCREEN).setFilter(typeFilter).build(this),
                PLACE_AUTOCOMPLETE_REQUEST_CODE);
        }
        catch (GooglePlayServicesRepairableException e)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Request code for the autocomplete launch; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only the autocomplete's result is handled; OK, error and cancel each lead to a different
        // exit.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                Place place = PlaceAutocomplete.getPlace(this, intent);
                getDetailFromLatLongAndSendBackResult(place);

            }
            else if (resultCode == PlaceAutocomplete.RESULT_ERROR)
            {
                // On an autocomplete error the activity stays open behind the alert and is
                // cancelled only after the user taps OK.
                OkAlert.show(this, "", "Search failure.  Please try again.",
                             new DialogInterface.OnClickListener()
                             {

                                 @Override
                                 public void onClick(DialogInterface dialog, int which)
                                 {
                                     setResult(RESULT_CANCELED);
                                     finish();
                                 }
                             });
            }
            else if (resultCode == RESULT_CANCELED)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void getDetailFromLatLongAndSendBackResult(Place place)
    {
        // A single Intent collects whichever extras the outcome allows. Both the found and the
        // fallback paths return RESULT_OK, so the caller must check which keys are present.
        Intent recvIntent = new Intent();

        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        try
        {
            // Asks for at most one address at the place's latitude and longitude.
            List<Address> addressList = geocoder
                .getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
            if (addressList != null && addressList.size() > 0)
            {
                // getPostalCode and getLocality can return null, so the city and zip extras may be
                // null even on this path.
                String zipCode = addressList.get(0).getPostalCode();

                String city = addressList.get(0).getLocality();
                String stateCode = Utils.getUSStateCode(addressList.get(0));

                // The street comes from the place's name as picked in autocomplete, not from the
                // geocoded address.
                recvIntent.putExtra(STREET_TEXT, place.getName().toString());
                recvIntent.putExtra(CITY_TEXT, city);
                recvIntent.putExtra(STATE_TEXT, stateCode);
                recvIntent.putExtra(ZIP_TEXT, zipCode);

            }
            else
            {
                //if can't get details from lat-long, return entire address string
                recvIntent.putExtra(SELECTED_PLACE_DESCRIPTION, place.getAddress());
            }

            // Finishing right after setResult hands the extras back to the launching activity.
            setResult(RESULT_OK, recvIntent);
            finish();

        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A failed lookup also returns the entire address string.
            recvIntent.putExtra(SELECTED_PLACE_DESCRIPTION, place.getAddress());
            setResult(RESULT_OK, recvIntent);
            finish();
        }
    }
}
