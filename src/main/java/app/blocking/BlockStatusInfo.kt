/*
 * Holds the preformatted strings that BlockStatusUseCase returns on success.
 */
package app.blocking

class BlockStatusInfo(
    val userName: String,
    val serverTime: String,
    val blockDate: String,
    val alertDate: String,
    val reason: String,
)
