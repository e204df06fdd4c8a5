/*
 * Latest message of an Item: time under key t, type under tp.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class MessageModel(@SerializedName("t") val time: Long, @SerializedName("tp") val type: String) {
}
