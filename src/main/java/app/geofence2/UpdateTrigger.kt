/*
 * Event carrying the trigger direction picked in the geofence notification screen.
 */
package app.geofence2

import app.notification.type.NotificationEvent

data class UpdateTrigger(val triggerInsideGeoFences: Boolean) : NotificationEvent
