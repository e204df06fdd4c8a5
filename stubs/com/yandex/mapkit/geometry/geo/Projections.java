// Stand-in for Yandex MapKit's Projections, which no registry reachable here serves: hands out the spherical Mercator
// projection.
package com.yandex.mapkit.geometry.geo;

public final class Projections {
    private static final Projection SPHERICAL_MERCATOR = new Projection();

    private Projections() {
    }

    public static Projection getSphericalMercator() {
        return SPHERICAL_MERCATOR;
    }
}
