// Stand-in for Yandex MapKit's Animation, which no registry reachable here serves: the kind and length of a camera
// move; the stand-in map moves at once, so nothing reads them.
package com.yandex.mapkit;

public final class Animation {
    public enum Type { SMOOTH }

    public Animation(Type type, float duration) {
    }
}
