// Stand-in for Huawei HMS's LocationCallback, which no registry reachable here serves: receives location updates.
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
