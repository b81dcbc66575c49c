// Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served 6.x needs
// Compose and an androidx.core beyond this build; Google's place service cannot be reached here.
// Only the members the app calls: autocomplete answers with no predictions.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    public static PlacesClient createClient(Context context) {
        return request -> com.google.android.gms.tasks.Tasks.forResult(
                new com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse());
    }
}
