/*
 * Bundles an optional JSON object, transcript strings and optional error text.
 */
package com.alvenix.app.ui.screens.practice

import org.json.JSONObject

internal data class ScoringResult(
    val aiJson: JSONObject? = null,
    val transcripts: List<String> = emptyList(),
    val error: String? = null
)
