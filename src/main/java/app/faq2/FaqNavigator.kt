/*
 * Declares navigation to a single FAQ by id and back.
 */
package app.faq2

interface FaqNavigator {
    fun openFaq(id: Int)
    fun goBack()
}
