/*
 * The activated set is replaced whole on each call, so a level missing from the response is
 * dropped. A missing or non-array mock_levels yields an empty set, and empty strings are skipped.
 */
package com.alvenix.app.ui.screens

import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * check-permissions 返回的已激活模考等级（"mock_levels"，如 ["KET","PET"]）；空字符串忽略。
 */
internal fun parseActivatedLevels(activatedMockLevels: MutableState<Set<String>>, permissions: JSONObject) {
    val arr = permissions.optJSONArray("mock_levels")
    val levels = mutableSetOf<String>()
    if (arr != null) {
        for (i in 0 until arr.length()) {
            val level = arr.optString(i, "")
            if (level.isNotEmpty()) levels.add(level)
        }
    }
    activatedMockLevels.value = levels
}
