/*
 * Represents one user notification for Gson, mapping short JSON keys onto private fields through
 * @SerializedName and exposing them by Java-style getters and setters. Only isRead is required at
 * construction; the other fields may be null.
 */
package com.jalberix.bravaro.data.model

import com.google.gson.annotations.SerializedName

/**
 * Constructor parameters only seed the private fields below; userId alone is a public Kotlin
 * property.
 */
class UserNotificationModel(
    id: Int? = null,
    creationTime: Long? = null,
    messageContents: MessageContents? = null,
    h: String? = null,
    s: String? = null,
    isRead: Boolean,
    var userId: Long? = null
) {
    @SerializedName("id")
    private var id: Int? = id

    @SerializedName("t")
    private var creationTime: Long? = creationTime

    @SerializedName("d")
    private var messageContents: MessageContents? = messageContents

    @SerializedName("h")
    private var h: String? = h

    @SerializedName("s")
    private var s: String? = s

    private var isRead: Boolean = isRead

    fun getId(): Int? {
        return id
    }

    fun setId(id: Int?) {
        this.id = id
    }

    fun isRead(): Boolean {
        return isRead
    }

    fun setRead(read: Boolean) {
        isRead = read
    }

    fun getMessageContents(): MessageContents? {
        return messageContents
    }

    fun setMessageContents(messageContents: MessageContents?) {
        this.messageContents = messageContents
    }

    fun getCreationTime(): Long? {
        return creationTime
    }

    fun setCreationTime(creationTime: Long?) {
        this.creationTime = creationTime
    }

    fun getH(): String? {
        return h
    }

    fun setH(h: String?) {
        this.h = h
    }

    fun getS(): String? {
        return s
    }

    fun setS(s: String?) {
        this.s = s
    }

}
