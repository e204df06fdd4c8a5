/*
 * Handler that ignores its argument and always returns null.
 */
package app.settings.infosection

object NullItemHandler: (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null
}
