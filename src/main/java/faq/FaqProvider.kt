/*
 * Supplies FAQ entries keyed by id, or null.
 */
package faq

import app.faq.Faq

interface FaqProvider {
    fun getFaqs(): Map<Int, Faq>?
}
