// Stand-in for Yandex MapKit's TrafficLayer, which no registry reachable here serves: keeps whether traffic is shown;
// nothing is drawn.
package com.yandex.mapkit.traffic;

public final class TrafficLayer {
    private boolean trafficVisible;

    public TrafficLayer() {
    }

    public void setTrafficVisible(boolean trafficVisible) {
        this.trafficVisible = trafficVisible;
    }

    public boolean isTrafficVisible() {
        return trafficVisible;
    }
}
