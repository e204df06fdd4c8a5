// Stand-in for Yandex MapKit's Logo, which no registry reachable here serves: keeps the alignment set on the map's
// logo; nothing is drawn.
package com.yandex.mapkit.logo;

public final class Logo {
    private Alignment alignment;

    public Logo() {
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public Alignment getAlignment() {
        return alignment;
    }
}
