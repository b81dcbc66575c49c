// Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served 6.x needs
// Compose and an androidx.core beyond this build; Google's place service cannot be reached here.
// Only the members the app calls: autocomplete answers with no predictions.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setLocationBias(RectangularBounds bounds) { return this; }
        public Builder setCountry(String country) { return this; }
        public Builder setTypeFilter(TypeFilter filter) { return this; }
        public Builder setSessionToken(AutocompleteSessionToken token) { return this; }
        public Builder setQuery(String query) { return this; }
        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(); }
    }
}
