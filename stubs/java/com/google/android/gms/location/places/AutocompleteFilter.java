package com.google.android.gms.location.places;

/**
 * A stand-in for Google Places' autocomplete filter. The stand-in picker searches the device's
 * Geocoder, which gives addresses only (the one type the app asks for), so the type is not kept.
 */
public class AutocompleteFilter {

    public static class Builder {
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
