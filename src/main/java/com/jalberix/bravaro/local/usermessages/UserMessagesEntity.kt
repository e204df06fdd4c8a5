/*
 * Mutable data class holding one user message's fields and read flag, plus an id kept outside the
 * constructor.
 */
package com.jalberix.bravaro.local.usermessages

data class UserMessagesEntity (
        var userId: Long?,
        var messageId: Int?,
        var t: Long?,
        var h: String?,
        var s: String?,
        var body: String?,
        var isRead: Boolean
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString all ignore id; it starts at 0.
     */
    var id: Long = 0
    override fun toString(): String {
        return "UserMessagesEntity(userId=$userId, messageId=$messageId, t=$t, h=$h, s=$s, body=$body, isRead=$isRead)"
    }
}
