package app.home

import feedback.FeedbackSender
import info.ErrorInfo

internal class InfoTagger(private val tag: String) {
    fun accept(info: ErrorInfo) {
        FeedbackSender.sendTextFeedback(info, tag)
    }
}
