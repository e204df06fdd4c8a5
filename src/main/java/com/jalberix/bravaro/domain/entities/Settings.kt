package com.jalberix.bravaro.domain.entities

/**
 * Represents mobile app settings domain entity
 */
data class Settings(val userId: Long,
        val sessionId: String,
        val currentMapLayer: Int,
        val isClustering: Boolean,
        val isClusteringAlreadyChangedAutomatically: Boolean,
        val isUseIcon: Boolean,
        val isUseUnitName: Boolean,
        val isUseGeofencesInsteadAddress: Boolean,
        val isShowGeofences: Boolean,
        val isShowZoomButton: Boolean,
        val isUseGoogleTraffic: Boolean,
        val isExpirationAlertFull: Boolean,
        val ringtoneId: Int,
        val blockScreenMode: Int,
        val isShowNotificationEventsInHistory: Boolean,
        val baseUrl: String,
        val isUseDriverName: Boolean,
        val isUseVelraTor: Boolean,
        val darkMode: Int)
