// Stand-in for Yandex MapKit's Version, which no registry reachable here serves: the version of a tile that MapKit
// passes to a UrlProvider.
package com.yandex.mapkit;

public final class Version {
    private final String str;

    public Version(String str) {
        this.str = str;
    }

    @Override
    public String toString() {
        return str;
    }
}
