/*
 * Declares a read-only delegate contract that supplies a value of type V for a property owned by
 * T.
 */
package app.delegate

import kotlin.reflect.KProperty

interface PropertyDelegate<T, V> {
  fun getValue(thisRef: T, property: KProperty<*>): V
}
