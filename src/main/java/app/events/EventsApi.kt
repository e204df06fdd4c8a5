package app.events

import remote.batch.BatchBuilder

/**
 * Batch calls that subscribe units to the server's event detection (events/update_units), whose
 * results events/check_updates returns.
 */
interface EventsApi {

    fun addEventIds(batch: BatchBuilder, ids: Set<Long>): BatchBuilder

    fun addEventFlags(batch: BatchBuilder, ids: Set<Long>, silent: Boolean): BatchBuilder

    fun addUnitIdFlags(batch: BatchBuilder, ids: Set<Long>, remove: Boolean): BatchBuilder

    fun addUnitEvents(batch: BatchBuilder, ids: List<Long>, detect: Boolean): BatchBuilder

    fun removeUnitEvents(batch: BatchBuilder, ids: List<Long>): BatchBuilder
}
