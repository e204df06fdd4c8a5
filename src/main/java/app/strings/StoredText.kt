package app.strings

/**
 * A server message's text in the form it is kept in the local database. The messages are read back
 * from the database into the model unchanged (UserMessagesRepository.getUserMessages), so the text
 * is kept as the server sent it.
 */
fun String?.toStoredText(): String? = this
