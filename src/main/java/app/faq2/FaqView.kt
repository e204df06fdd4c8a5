/*
 * Declares the callback that receives FAQ entries keyed by integer.
 */
package app.faq2

import app.faq.Faq

interface FaqView {
    fun showFaqs(faq: Map<Int, Faq>)
}
