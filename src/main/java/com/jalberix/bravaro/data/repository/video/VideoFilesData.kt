/*
 * Pairs a nullable URL with its list of tags; both fields can be reassigned.
 */
package com.jalberix.bravaro.data.repository.video

class VideoFilesData(var url: String?, var tags: List<VideoFilesTagsData>)
