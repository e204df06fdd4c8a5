/*
 * An internal open class that inherits BaseCollection and adds no members of its own.
 */
package app.collections

internal open class CollectionBase : BaseCollection()
