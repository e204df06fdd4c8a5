/*
 * Keeps a Context and a one-argument file-name pattern, and implements FaqDataSource.
 */
package app.repository

import android.content.Context
import app.api.FaqDataSource

class FaqRepository(private val context: Context) : BaseRepository(), FaqDataSource {

    private val faqFileNamePattern = "faq_%s.json"
}
