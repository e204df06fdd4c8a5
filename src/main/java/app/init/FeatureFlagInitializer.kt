/*
 * Switches on the primary flag of eleven features in FeatureFlags. Each matching secondary flag
 * defaults to true, so combined checks such as hasGeoFence() or isMapsAvailable() become true
 * unless something clears the secondary flag.
 */
package app.init

import app.features.FeatureFlags

class FeatureFlagInitializer : Initializer {
    override fun initialize() {
        FeatureFlags.setGeoEnabled(true)
        FeatureFlags.setTrackingEnabled(true)
        FeatureFlags.setMapsEnabled(true)
        FeatureFlags.setSmsEnabled(true)
        FeatureFlags.setNotifyEnabled(true)
        FeatureFlags.setRoutesEnabled(true)
        // canUseAlerts() still also needs hasActiveAccess() and one of the access flags.
        FeatureFlags.setAlertsEnabled(true)
        FeatureFlags.setVideoVisible(true)
        FeatureFlags.setReportsEnabled(true)
        FeatureFlags.setPoiEnabled(true)
        FeatureFlags.setZonesEnabled(true)
    }
}
