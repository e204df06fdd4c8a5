/*
 * Defines one startup step as a single call that takes no arguments and returns nothing.
 */
package app.init

interface Initializer {
    fun initialize()
}
