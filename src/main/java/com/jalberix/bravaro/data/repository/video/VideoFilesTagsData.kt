/*
 * Holds one tag's details; every field is nullable and defaults to null, so an instance can be
 * built empty and filled in field by field.
 */
package com.jalberix.bravaro.data.repository.video

class VideoFilesTagsData(
    var startTime: Long? = null,
    var type: String? = null,
    var eventTime: Long? = null,
    var duration: Long? = null,
    var manual: Int? = null,
    var channelNumber: Int? = null,
    var dur: Long? = null,
    var size: Long? = null,
    var starred: Int? = null,
    var name: String? = null
)
