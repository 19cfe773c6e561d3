/*
 * Lists the exam sections with their raw name, display name, icon key, colour triple and Chinese
 * label, and converts a raw name back to its section.
 */
package com.alvenix.app.data.model

enum class SectionType(val raw: String, val displayName: String, val iconRes: String) {
    LISTENING("Listening", "Listening", "headphones"),
    READING("Reading", "Reading", "menu_book"),
    USE_OF_ENGLISH("Use of English", "Use of English", "text_format"),
    WRITING("Writing", "Writing", "edit"),
    SPEAKING("Speaking", "Speaking", "mic");

    /**
     * Each section gets three fractional components, each between 0 and 1.
     */
    val themeColor: Triple<Float, Float, Float> get() = when (this) {
        LISTENING -> Triple(0.24f, 0.55f, 0.85f)
        READING -> Triple(0.24f, 0.66f, 0.65f)
        USE_OF_ENGLISH -> Triple(0.55f, 0.45f, 0.78f)
        WRITING -> Triple(0.91f, 0.45f, 0.29f)
        SPEAKING -> Triple(0.76f, 0.33f, 0.61f)
    }

    /** Lowercased raw name with spaces replaced by underscores. */
    val payloadKey: String get() = raw.lowercase().replace(" ", "_")

    val labelZh: String get() = when (this) {
        LISTENING -> "听力"; READING -> "阅读"; USE_OF_ENGLISH -> "语用"
        WRITING -> "写作"; SPEAKING -> "口语"
    }

    companion object {
        /**
         * Matches raw exactly and case-sensitively, so a payloadKey such as use_of_english returns
         * null.
         */
        fun fromRaw(value: String): SectionType? =
            entries.firstOrNull { it.raw == value }
    }
}
