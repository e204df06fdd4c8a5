// Stand-in for Huawei HMS's HmsMessageService, which no registry reachable here serves: the Android service that
// HMS push would deliver messages and new tokens to; without HMS none come.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
