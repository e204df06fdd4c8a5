// Stand-in for Huawei HMS's push RemoteMessage, which no registry reachable here serves: a push message with its data
// payload (a JSON string); the stand-in push service receives none.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
