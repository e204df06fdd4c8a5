/*
 * Reports FAQ events to the shared tracker; does nothing when none is set and prints any exception
 * the tracker throws.
 */
package faq

import java.util.Locale

object FaqAnalytics {
    private fun track(category: String, action: String, label: String) {
        try {
            AnalyticsTracker.tracker?.track(category, action, label)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackFaqLanguage() {
        track("FAQ Language", "language", Locale.getDefault().language)
    }

    fun trackQuestionOpen(textId: String) {
        track("FAQ", "Question", textId)
    }

    fun trackAnswerRating(textId: String, helpful: Boolean) {
        // The text id goes in the action slot here and the rating in the label.
        track("Answer rating", textId, if (helpful) "helpful" else "not helpful")
    }
}
