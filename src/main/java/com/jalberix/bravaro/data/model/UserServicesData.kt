/*
 * Holds one user's service permissions as twenty mutable Boolean flags, covering map providers,
 * messaging, locator, video, dashboard, reports, geofences, notifications, push and sensors. Both
 * constructors produce the same baseline when given no arguments: every flag false except
 * isNotificationsLimitReached, which starts true. Callers change flags afterwards by assignment or
 * pass named arguments to the second constructor.
 */
package com.jalberix.bravaro.data.model

/**
 * UserData uses a fresh instance of this class whenever no services object is supplied, so these
 * defaults are what a user without configured services gets.
 */
class UserServicesData {
    var isGoogleServicesAvailable: Boolean
    var isOwnGoogleServicesAvailable: Boolean
    var isYandexServicesAvailable: Boolean
    var isMessagesAvailable: Boolean
    var isLocatorAvailable: Boolean
    var isVideoAvailable: Boolean
    var isVideoBillingAvailable: Boolean
    var isDashboardAvailable: Boolean
    var isReportsAvailable: Boolean
    var isGeoFencesAvailable: Boolean
    /**
     * Unlike the other nineteen flags, this one defaults to true, so a freshly built instance
     * reports the limit as reached.
     */
    var isNotificationsLimitReached: Boolean
    var isNotificationsAvailable: Boolean
    /**
     * The action and trigger flags below are independent of isNotificationsAvailable; nothing here
     * keeps them consistent with it.
     */
    var isNotificationsActionEvent: Boolean
    var isNotificationsActionMobileApp: Boolean
    var isNotificationsTriggerGeoFence: Boolean
    var isNotificationsTriggerAlarm: Boolean
    var isNotificationsTriggerParamsInMsg: Boolean
    var isNotificationsTriggerSpeed: Boolean
    var isPushAvailable: Boolean
    var isSensorsAvailable: Boolean

    /**
     * Assigns each flag explicitly; a call with no arguments resolves here rather than to the
     * defaulted constructor, and both yield identical values.
     */
    constructor() {
        isGoogleServicesAvailable = false
        isOwnGoogleServicesAvailable = false
        isYandexServicesAvailable = false
        isMessagesAvailable = false
        isLocatorAvailable = false
        isVideoAvailable = false
        isVideoBillingAvailable = false
        isDashboardAvailable = false
        isReportsAvailable = false
        isGeoFencesAvailable = false
        // Must match the default of the same parameter below, or the two constructors would
        // disagree on a blank instance.
        isNotificationsLimitReached = true
        isNotificationsAvailable = false
        isNotificationsActionEvent = false
        isNotificationsActionMobileApp = false
        isNotificationsTriggerGeoFence = false
        isNotificationsTriggerAlarm = false
        isNotificationsTriggerParamsInMsg = false
        isNotificationsTriggerSpeed = false
        isPushAvailable = false
        isSensorsAvailable = false
    }

    /**
     * Every parameter has a default, so callers can set just the flags they need by name, for
     * example isPushAvailable = true, leaving the rest at the baseline.
     */
    constructor(
        isGoogleServicesAvailable: Boolean = false,
        isOwnGoogleServicesAvailable: Boolean = false,
        isYandexServicesAvailable: Boolean = false,
        isMessagesAvailable: Boolean = false,
        isLocatorAvailable: Boolean = false,
        isVideoAvailable: Boolean = false,
        isVideoBillingAvailable: Boolean = false,
        isDashboardAvailable: Boolean = false,
        isReportsAvailable: Boolean = false,
        isGeoFencesAvailable: Boolean = false,
        isNotificationsLimitReached: Boolean = true,
        isNotificationsAvailable: Boolean = false,
        isNotificationsActionEvent: Boolean = false,
        isNotificationsActionMobileApp: Boolean = false,
        isNotificationsTriggerGeoFence: Boolean = false,
        isNotificationsTriggerAlarm: Boolean = false,
        isNotificationsTriggerParamsInMsg: Boolean = false,
        isNotificationsTriggerSpeed: Boolean = false,
        isPushAvailable: Boolean = false,
        isSensorsAvailable: Boolean = false
    ) {
        this.isGoogleServicesAvailable = isGoogleServicesAvailable
        this.isOwnGoogleServicesAvailable = isOwnGoogleServicesAvailable
        this.isYandexServicesAvailable = isYandexServicesAvailable
        this.isMessagesAvailable = isMessagesAvailable
        this.isLocatorAvailable = isLocatorAvailable
        this.isVideoAvailable = isVideoAvailable
        this.isVideoBillingAvailable = isVideoBillingAvailable
        this.isDashboardAvailable = isDashboardAvailable
        this.isReportsAvailable = isReportsAvailable
        this.isGeoFencesAvailable = isGeoFencesAvailable
        this.isNotificationsLimitReached = isNotificationsLimitReached
        this.isNotificationsAvailable = isNotificationsAvailable
        this.isNotificationsActionEvent = isNotificationsActionEvent
        this.isNotificationsActionMobileApp = isNotificationsActionMobileApp
        this.isNotificationsTriggerGeoFence = isNotificationsTriggerGeoFence
        this.isNotificationsTriggerAlarm = isNotificationsTriggerAlarm
        this.isNotificationsTriggerParamsInMsg = isNotificationsTriggerParamsInMsg
        this.isNotificationsTriggerSpeed = isNotificationsTriggerSpeed
        this.isPushAvailable = isPushAvailable
        this.isSensorsAvailable = isSensorsAvailable
    }
}
