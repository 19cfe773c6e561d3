/*
 * Holds one vocabulary level's summary, parsed from a JSON object by fromJson.
 */
package com.alvenix.app.data.model

import org.json.JSONObject

data class VocabLevelInfo(
    val level: String,
    val label: String,
    val wordCount: Int,
    val unlocked: Boolean,
) {
    companion object {
        /**
         * Absent keys become an empty string, zero or false rather than throwing.
         */
        fun fromJson(j: JSONObject) = VocabLevelInfo(
            level = if (j.has("level")) j.optString("level", "") else "",
            label = j.optString("label", ""),
            wordCount = j.optInt("word_count", 0),
            unlocked = j.optBoolean("unlocked", false),
        )
    }
}
