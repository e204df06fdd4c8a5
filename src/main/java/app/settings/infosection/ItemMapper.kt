/*
 * Maps a list index to the handler's result for that element.
 */
package app.settings.infosection

class ItemMapper(val handler : (Any?) -> Any?, val list: List<Any?>): Function1<Int,Any?> {
    override fun invoke(index: Int): Any? = handler(list[index])
}
