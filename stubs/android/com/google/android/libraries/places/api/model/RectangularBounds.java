// Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served 6.x needs
// Compose and an androidx.core beyond this build; Google's place service cannot be reached here.
// Only the members the app calls: autocomplete answers with no predictions.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLngBounds;

public final class RectangularBounds {
    public static RectangularBounds newInstance(LatLngBounds bounds) {
        return new RectangularBounds();
    }
}
