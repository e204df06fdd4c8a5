package app.resources2

/** The name some screens log their errors under: the app's [Logger]. */
typealias ErrorLogger = Logger

/** Writes [message] to the log as one of the app's non-fatal errors (the function form of [Logger.log]). */
fun log(message: String) = Logger.log(message)
