/*
 * Supplies a string array; Kotlin arrays are mutable, so callers can change its elements.
 */
package app.api

interface StringArrayProvider {

    fun getValues(): Array<String>
}
