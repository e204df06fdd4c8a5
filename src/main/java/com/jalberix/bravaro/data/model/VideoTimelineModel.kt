/*
 * Gson deserializes a JSON object into this model, binding each snake_case key through
 * @SerializedName to its matching field.
 */
package com.jalberix.bravaro.data.model

import com.google.gson.annotations.SerializedName

data class VideoTimelineModel(
    @SerializedName("update_time")
    val update_time: Long,
    @SerializedName("start_time")
    val start_time: Long,
    @SerializedName("end_time")
    val end_time: Long,
    @SerializedName("timelines")
    val timelines: List<Timeline>
)
