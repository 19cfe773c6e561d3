/*
 * Holds one vocabulary entry read from JSON, with its study content and its review state (box,
 * mastered, wrong count). Quiz sentences mark the answer with [[ and ]]; blankTarget pulls out
 * that answer, and blankedQuizExample removes the markers and hides the answer.
 */
package com.alvenix.app.data.model

import org.json.JSONObject

data class VocabWord(
    val id: Int,
    val word: String,
    val pos: String,
    val level: String,
    val definitionZh: String,
    val meetExampleEn: String,
    val meetExampleZh: String,
    val quizExampleEn: String,
    val quizExampleZh: String,
    val ipa: String,
    val audioWord: String,
    val audioSentence: String,
    val unit: Int,
    val topic: String,
    val box: Int,
    val mastered: Boolean,
    val wrong: Int,
) {
    /**
     * Takes the text between the first [[ and the first ]]. For "I [[ran]] home", start is 2 and
     * end is 7, which gives "ran". Missing, reversed or empty markers fall back to word.
     */
    fun blankTarget(): String {
        val start = quizExampleEn.indexOf("[[")
        val end = quizExampleEn.indexOf("]]")
        return if (start >= 0 && end > start + 2) quizExampleEn.substring(start + 2, end) else word
    }

    fun blankedQuizExample(): String {
        if (!quizExampleEn.contains("[[")) return cleanExample(quizExampleEn)
        val target = blankTarget()
        val clean = cleanExample(quizExampleEn)
        // The target is empty only when the word is empty, and an empty pattern would match
        // between every character.
        if (target.isEmpty()) return clean
        // Escaping makes the target match as literal text; every case-insensitive occurrence is
        // blanked, not only the marked one.
        return Regex(Regex.escape(target), setOf(RegexOption.IGNORE_CASE)).replace(clean, "______")
    }

    companion object {
        fun cleanExample(s: String): String = s.replace("[[", "").replace("]]", "")

        fun fromJson(j: JSONObject): VocabWord {
            // Accepts id as any number or a numeric string; anything else, including a missing
            // key, becomes 0.
            val id = when (val rawId = j.opt("id")) {
                is Int -> rawId
                is Long -> rawId.toInt()
                is String -> rawId.toIntOrNull() ?: 0
                is Number -> rawId.toInt()
                else -> 0
            }
            // Absent keys default to empty strings, 0 or false.
            return VocabWord(
                id = id,
                word = j.optString("word", ""),
                pos = j.optString("pos", ""),
                level = if (j.has("level")) j.optString("level", "") else "",
                definitionZh = j.optString("definition_zh", ""),
                meetExampleEn = j.optString("meet_example_en", ""),
                meetExampleZh = j.optString("meet_example_zh", ""),
                quizExampleEn = j.optString("quiz_example_en", ""),
                quizExampleZh = j.optString("quiz_example_zh", ""),
                ipa = j.optString("ipa", ""),
                audioWord = j.optString("audio_word", ""),
                audioSentence = j.optString("audio_sentence", ""),
                unit = j.optInt("unit", 0),
                topic = j.optString("topic", ""),
                box = j.optInt("_box", 0),
                mastered = j.optBoolean("_mastered", false),
                wrong = j.optInt("_wrong", 0),
            )
        }
    }
}
