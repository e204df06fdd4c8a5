// Stand-in for Huawei AppGallery Connect's AGConnectServicesConfig (the config reader HMS push uses), which no
// registry reachable here serves: the app has no agconnect-services.json, so every value is missing (null).
package com.huawei.agconnect.config;

import android.content.Context;

public final class AGConnectServicesConfig {
    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
