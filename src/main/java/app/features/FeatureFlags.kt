/*
 * Keeps process-wide capability switches in one mutable singleton. Setters, such as those called
 * from FeatureFlagInitializer, write the flags, and query methods combine them. Most features pair
 * a primary flag with a secondary one, and a feature counts as available only when both are true.
 * The superUser flag widens the access checks, and the active and trial flags gate the checks
 * built on hasActiveAccess. Every reader sees whatever value was last written.
 */
package app.features

object FeatureFlags {

    /** The flags themselves, for the callers that reach them as a singleton's instance. */
    val instance: FeatureFlags get() = this

    /**
     * Defaults: in each pair the primary flag starts false and the secondary one starts true.
     * Switching on the primary alone is therefore enough for the combined query. For example,
     * setGeoEnabled(true) makes hasGeoFence() true while fenceEnabled keeps its default.
     */
    private var geoEnabled = false
    private var fenceEnabled = true
    private var trackingEnabled = false
    private var trackingLive = true
    private var mapsEnabled = false
    private var mapsAdvanced = true
    private var smsEnabled = false
    private var pushEnabled = true
    private var notifyEnabled = false
    private var notifySound = true
    private var alertsEnabled = false
    private var videoVisible = false

    private var reportsEnabled = false
    private var reportsExport = true

    /**
     * superUser starts true and active starts true. Before any setter runs, hasActiveAccess(),
     * hasDriverAccess(), hasFleetAccess(), hasSupportAccess() and canUseLiveView() therefore all
     * return true.
     */
    private var superUser = true
    private var driverEnabled = false
    private var commandsEnabled = false
    private var fleetEnabled = false

    private var vehicleEnabled = false
    private var routesEnabled = false
    private var routesVisible = true

    private var poiEnabled = false
    private var poiVisible = true

    private var zonesEnabled = false
    private var zonesVisible = true

    private var chatEnabled = false
    private var playbackEnabled = false

    private var active = true
    private var trial = false
    private var support = false

    private var onboardingDone = true

    fun setActive(value: Boolean) {
        active = value
    }

    fun getSuperUser(): Boolean {
        return superUser
    }

    fun setSuperUser(value: Boolean) {
        superUser = value
    }

    // Without super user rights, access also requires the trial flag
    fun hasActiveAccess(): Boolean {
        // Reduces to active && (superUser || trial). With superUser false and active true, the
        // result is false when trial is false and true when trial is true. When active is false,
        // the result is false whatever the other flags are.
        return (superUser && active) || (!superUser && trial && active)
    }

    fun setSmsEnabled(value: Boolean) {
        smsEnabled = value
    }

    fun setPushEnabled(value: Boolean) {
        pushEnabled = value
    }

    fun setReportsEnabled(value: Boolean) {
        reportsEnabled = value
    }

    fun setReportsExport(value: Boolean) {
        reportsExport = value
    }

    fun setVideoVisible(value: Boolean) {
        videoVisible = value
    }

    fun setVehicleEnabled(value: Boolean) {
        vehicleEnabled = value
    }

    fun setSupport(value: Boolean) {
        support = value
    }

    fun setTrial(value: Boolean) {
        trial = value
    }

    fun setChatEnabled(value: Boolean) {
        chatEnabled = value
    }

    fun isChatEnabled(): Boolean {
        return chatEnabled
    }

    fun setAlertsEnabled(value: Boolean) {
        alertsEnabled = value
    }

    fun setPlaybackEnabled(value: Boolean) {
        playbackEnabled = value
    }

    fun isPlaybackEnabled(): Boolean {
        return playbackEnabled
    }

    fun setDriverEnabled(value: Boolean) {
        driverEnabled = value
    }

    fun setCommandsEnabled(value: Boolean) {
        commandsEnabled = value
    }

    fun isCommandsEnabled(): Boolean {
        return commandsEnabled
    }

    fun setFleetEnabled(value: Boolean) {
        fleetEnabled = value
    }

    fun setNotifyEnabled(value: Boolean) {
        notifyEnabled = value
    }

    fun setNotifySound(value: Boolean) {
        notifySound = value
    }

    fun setOnboardingDone(value: Boolean) {
        onboardingDone = value
    }

    fun setTrackingEnabled(value: Boolean) {
        trackingEnabled = value
    }

    fun setTrackingLive(value: Boolean) {
        trackingLive = value
    }

    fun setGeoEnabled(value: Boolean) {
        geoEnabled = value
    }

    fun setFenceEnabled(value: Boolean) {
        fenceEnabled = value
    }

    fun isFenceEnabled(): Boolean {
        return fenceEnabled
    }

    fun setRoutesEnabled(value: Boolean) {
        routesEnabled = value
    }

    fun setRoutesVisible(value: Boolean) {
        routesVisible = value
    }

    fun isRoutesVisible(): Boolean {
        return routesVisible
    }

    fun setPoiEnabled(value: Boolean) {
        poiEnabled = value
    }

    fun setPoiVisible(value: Boolean) {
        poiVisible = value
    }

    fun setMapsEnabled(value: Boolean) {
        mapsEnabled = value
    }

    fun setMapsAdvanced(value: Boolean) {
        mapsAdvanced = value
    }

    fun setZonesEnabled(value: Boolean) {
        zonesEnabled = value
    }

    fun setZonesVisible(value: Boolean) {
        zonesVisible = value
    }

    fun isMapsAvailable(): Boolean {
        return mapsEnabled && mapsAdvanced
    }

    /**
     * Runs job synchronously and only when both maps flags are true. Otherwise the job is dropped,
     * not queued for later.
     */
    fun runWhenMapsReady(job: () -> Unit) {
        if (isMapsAvailable()) {
            job()
        }
    }

    fun isReportsAvailable(): Boolean {
        return reportsEnabled && reportsExport
    }

    fun hasSupportAccess(): Boolean {
        return superUser || support
    }

    /**
     * Equals alertsEnabled && canUseLiveView(). Because hasFleetAccess() and hasDriverAccess()
     * already return true for a super user, the inner group reduces to superUser || fleetEnabled
     * || driverEnabled || commandsEnabled || playbackEnabled.
     */
    fun canUseAlerts(): Boolean {
        return alertsEnabled && 
                hasActiveAccess() && 
                (superUser || hasFleetAccess() || hasDriverAccess() || commandsEnabled || playbackEnabled)
    }

    /**
     * Example: with superUser false, active true, trial true, and only playbackEnabled among the
     * feature flags set, this returns true. With trial false, the same flags give false, because
     * hasActiveAccess() fails.
     */
    fun canUseLiveView(): Boolean {
        return hasActiveAccess() && 
                (superUser || hasFleetAccess() || hasDriverAccess() || commandsEnabled || playbackEnabled)
    }

    /**
     * superUser grants driver access even when driverEnabled is false. hasFleetAccess below does
     * the same for fleetEnabled.
     */
    fun hasDriverAccess(): Boolean {
        return superUser || driverEnabled
    }

    fun hasFleetAccess(): Boolean {
        return superUser || fleetEnabled
    }

    /**
     * These pair checks need both flags. hasPoi lists its operands in the other order, but && of
     * two plain fields gives the same result either way.
     */
    fun canNotify(): Boolean {
        return notifyEnabled && notifySound
    }

    fun canTrack(): Boolean {
        return trackingEnabled && trackingLive
    }

    fun hasGeoFence(): Boolean {
        return geoEnabled && fenceEnabled
    }

    fun hasRoutes(): Boolean {
        return routesEnabled && routesVisible
    }

    fun hasPoi(): Boolean {
        return poiVisible && poiEnabled
    }

    fun hasZones(): Boolean {
        return zonesEnabled && zonesVisible
    }
}
