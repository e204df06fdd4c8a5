// Stand-in for Yandex MapKit's logo VerticalAlignment, which no registry reachable here serves.
package com.yandex.mapkit.logo;

/**
 * Only BOTTOM here, unlike MapKit, which also has TOP.
 */
public enum VerticalAlignment { BOTTOM }
