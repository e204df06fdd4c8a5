/*
 * Applies a batch of optional settings to the stream settings repository and reports matching
 * analytics events. setParams stores up to four nullable values. run applies each non-null value
 * in a fixed order: layerType, then zoomLevel, then zoomButtons. Adjustment events are tracked
 * only when the flag is true. When all three values are null, run calls repository.logout instead.
 */
package app.interactor

import app.api.AnalyticsTracker
import app.api.StreamSettingsRepository
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class MapSettingsUseCase(
    private val repository: StreamSettingsRepository,
    private val analyticsRepository: AnalyticsTracker
) : UseCase<Any>() {

    /**
     * Each field is null when not given; setParams overwrites all four, so an omitted argument
     * clears an earlier value.
     */
    private var layerType: Int? = null
    private var zoomButtons: Boolean? = null
    private var trackAnalytics: Boolean? = null
    private var zoomLevel: Int? = null

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        layerType?.let { v ->
            repository.setStreamingBitrate(v)
            // Only 1 to 4 and 11 to 13 produce a map_layer event; any other value still reaches
            // setStreamingBitrate but tracks nothing.
            val event: AnalyticsEvent? = when (v) {
                1  -> AnalyticsEvent("map_layer", "type", "GOOGLE_DEFAULTS")
                2  -> AnalyticsEvent("map_layer", "type", "GOOGLE_SATELLITE")
                3  -> AnalyticsEvent("map_layer", "type", "GOOGLE_TERRAIN")
                4  -> AnalyticsEvent("map_layer", "type", "GOOGLE_HYBRID")
                11 -> AnalyticsEvent("map_layer", "type", "JALBERIX_MAPS")
                12 -> AnalyticsEvent("map_layer", "type", "OPEN_STREET_MAP")
                13 -> AnalyticsEvent("map_layer", "type", "YANDEX")
                else -> null
            }
            event?.let {
                analyticsRepository.trackEvent(it)
                // The layer adjustment event is sent only when a map_layer event was made and
                // trackAnalytics is exactly true; null counts as false.
                if (trackAnalytics == true) {
                    analyticsRepository.trackEvent(
                        AnalyticsEvent("map_adjustment", "settings_type", "map-layer")
                    )
                }
            }
        }
        zoomLevel?.let { repository.setVideoBuffer(it) }
        zoomButtons?.let { muted ->
            repository.setStreamMuted(muted)
            if (trackAnalytics == true) {
                analyticsRepository.trackEvent(
                    AnalyticsEvent(
                        "map_adjustment", "settings_type",
                        if (muted) "zoom-buttons_on" else "zoom-buttons_off"
                    )
                )
            }
        }
        // The flag is not part of this check, so setParams(flag = true) alone still ends in
        // logout.
        if (zoomButtons == null && layerType == null && zoomLevel == null) repository.logout()
        return asRight(Unit)
    }

    fun setParams(
        unitFilter: Int? = null,
        traffic: Boolean? = null,
        flag: Boolean? = null,
        settingsBits: Int? = null
    ) = apply {
        this.layerType = unitFilter
        this.zoomButtons = traffic
        trackAnalytics = flag
        this.zoomLevel = settingsBits
    }
}
