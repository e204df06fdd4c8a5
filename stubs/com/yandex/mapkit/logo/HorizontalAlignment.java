// Stand-in for Yandex MapKit's logo HorizontalAlignment, which no registry reachable here serves.
package com.yandex.mapkit.logo;

/**
 * Only LEFT here, unlike MapKit, which also has CENTER and RIGHT.
 */
public enum HorizontalAlignment { LEFT }
