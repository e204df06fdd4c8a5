// Stand-in for Yandex MapKit's DefaultImageUrlProvider, which no registry reachable here serves: the image loader a
// tile layer is made with; the stand-in map loads no images.
package com.yandex.mapkit.images;

public final class DefaultImageUrlProvider {
    public DefaultImageUrlProvider() {
    }
}
