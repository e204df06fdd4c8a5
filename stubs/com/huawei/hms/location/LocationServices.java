// Stand-in for Huawei HMS's LocationServices, which no registry reachable here serves: hands out the fused location
// client stand-in, which rejects every request.
package com.huawei.hms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
