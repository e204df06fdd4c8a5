/*
 * Base for types with a name, which sortedByName orders by.
 */
package app.core

abstract class Named {
    abstract val name: String
}
