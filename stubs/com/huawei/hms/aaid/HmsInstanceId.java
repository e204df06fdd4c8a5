// Stand-in for Huawei HMS's HmsInstanceId, which no registry reachable here serves: there is no HMS push service, so
// getToken throws the ApiException that callers catch.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;

public final class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String tokenScope) throws ApiException {
        throw new ApiException(ConnectionResult.SERVICE_MISSING, "Huawei Mobile Services are missing");
    }
}
