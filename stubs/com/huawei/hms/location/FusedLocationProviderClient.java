// Stand-in for Huawei HMS's FusedLocationProviderClient, which no registry reachable here serves: there is no HMS
// location service, so every request is rejected: its task fails with an ApiException and no update is sent.
package com.huawei.hms.location;

import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;

public final class FusedLocationProviderClient {
    FusedLocationProviderClient() {
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return Task.failed(missing());
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Task.failed(missing());
    }

    private static ApiException missing() {
        return new ApiException(ConnectionResult.SERVICE_MISSING, "Huawei Mobile Services are missing");
    }
}
