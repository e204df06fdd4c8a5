/*
 * Base for keyed records where each subclass declares its allowed keys, and the values live in one
 * private map that subclasses reach through fields.
 */
package com.jalberix.bravaro.data.model.item

abstract class MappedData<K, V> {

    protected abstract val availableFields: Set<K>

    private val fieldMap = mutableMapOf<K, V?>()

    protected val fields: MutableMap<K, V?> get() = fieldMap

    private fun check(key: K) {
        if (!availableFields.contains(key)) {
            throw IllegalArgumentException(
                "${javaClass.simpleName} doesn't have $key. " +
                        "\nAvailable fields: $availableFields")
        }
    }

    operator fun get(key: K): V? = fieldMap[key]

    /**
     * Only this path checks the key, so an unknown key throws IllegalArgumentException here, while
     * writes through fields skip that check.
     */
    fun put(key: K, value: V) {
        check(key)
        fieldMap[key] = value
    }

    val fieldKeys: Set<K> get() = fieldMap.keys

    /**
     * Keys stored with a null value still appear in fieldKeys but are dropped here.
     */
    val notNullFields: Map<K, V?>
        get() = fieldMap.filter { fieldMap[it.key] != null }
}
