// Stand-in for Yandex MapKit's runtime ImageProvider, which no registry reachable here serves: holds the bitmap given
// for a placemark's icon.
package com.yandex.runtime.image;

import android.graphics.Bitmap;

public final class ImageProvider {
    private final Bitmap image;

    private ImageProvider(Bitmap image) {
        this.image = image;
    }

    public static ImageProvider fromBitmap(Bitmap image) {
        return new ImageProvider(image);
    }

    public Bitmap getImage() {
        return image;
    }
}
