/*
 * Wraps one EventMarkerData in a class whose only property is that read-only reference.
 */
package app.map.model

class EventMarkerWrapper(val data: EventMarkerData)
