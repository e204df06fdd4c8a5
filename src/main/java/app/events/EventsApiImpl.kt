/*
 * Turns sets or lists of unit ids into events/update_units calls added to the caller's
 * BatchBuilder. Each public method ends in addUnitEvents or removeUnitEvents, which add one call
 * built by buildParams with a new Gson-based parser. The flag methods only choose the mode and
 * whether the detectors are named.
 */
package app.events

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import remote.batch.BatchBuilder
import remote.client.ApiResponseParser

class EventsApiImpl : EventsApi {

    override fun addEventIds(batch: BatchBuilder, ids: Set<Long>): BatchBuilder =
        addUnitEvents(batch, ids.toList(), true)

    /**
     * silent true adds the units with an empty detect object.
     */
    override fun addEventFlags(batch: BatchBuilder, ids: Set<Long>, silent: Boolean): BatchBuilder =
        addUnitEvents(batch, ids.toList(), !silent)

    /**
     * remove true drops the units; false adds them with all detectors.
     */
    override fun addUnitIdFlags(batch: BatchBuilder, ids: Set<Long>, remove: Boolean): BatchBuilder =
        if (remove) removeUnitEvents(batch, ids.toList()) else addUnitEvents(batch, ids.toList(), true)

    override fun addUnitEvents(batch: BatchBuilder, ids: List<Long>, detect: Boolean): BatchBuilder =
        batch.addCall("events/update_units", buildParams(MODE_ADD, ids, detect), ApiResponseParser(Gson()))

    /**
     * Removing still passes detect true, so each removed unit lists the detectors too.
     */
    override fun removeUnitEvents(batch: BatchBuilder, ids: List<Long>): BatchBuilder =
        batch.addCall("events/update_units", buildParams(MODE_REMOVE, ids, true), ApiResponseParser(Gson()))

    companion object {
        private const val MODE_ADD = "add"
        private const val MODE_REMOVE = "remove"

        // The detectors whose state events/check_updates reports: trips, fuel level, sensors, ignition, counters
        private val DETECTORS = listOf("trips", "lls", "sensors", "ignition", "counters")

        // An empty id list still yields a call, with an empty units array.
        fun buildParams(mode: String, ids: List<Long>, detect: Boolean): JsonObject {
            val units = JsonArray()
            ids.forEach { id ->
                units.add(JsonObject().apply {
                    addProperty("id", id)
                    add("detect", JsonObject().apply {
                        // With detect true, each detector is set to 0, e.g. id 5 gives
                        // {"id":5,"detect":{"trips":0,"lls":0,...}}; with false, detect stays {}.
                        if (detect) DETECTORS.forEach { addProperty(it, 0) }
                    })
                })
            }
            return JsonObject().apply {
                addProperty("mode", mode)
                add("units", units)
            }
        }
    }
}
