/*
 * Holds one vocabulary unit's topic, word totals and progress flags, parsed from snake_case JSON
 * keys by fromJson.
 */
package com.alvenix.app.data.model

import org.json.JSONObject

/** 가벼운 유닛 정보 */
data class VocabUnitInfo(
    val unit: Int,
    val topic: String,
    val totalWords: Int,
    val learnedWords: Int,
    val completed: Boolean,
    val unlocked: Boolean,
) {
    companion object {
        /**
         * Missing keys default to zero, an empty string or false, so an absent learned_words reads
         * as no progress.
         */
        fun fromJson(j: JSONObject) = VocabUnitInfo(
            unit = j.optInt("unit", 0),
            topic = j.optString("topic", ""),
            totalWords = j.optInt("total_words", 0),
            learnedWords = j.optInt("learned_words", 0),
            completed = j.optBoolean("completed", false),
            unlocked = j.optBoolean("unlocked", false),
        )
    }
}
