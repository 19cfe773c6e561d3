/*
 * One lesson, where hasVideo is false when videoId is null or empty.
 */
package com.alvenix.app.data.model

data class Lesson(
    val lessonNumber: Int,
    val title: String,
    val duration: String,
    val isFree: Boolean,
    val videoId: String?
) {
    val hasVideo: Boolean get() = !videoId.isNullOrEmpty()
}
