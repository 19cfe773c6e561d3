/*
 * Fetches a course level by key and puts either the level or a fixed error message into the given
 * states, clearing loading either way.
 */
package com.alvenix.app.ui.screens.course

import androidx.compose.runtime.MutableState
import com.alvenix.app.data.model.CourseLevel
import com.alvenix.app.data.repository.CourseRepository

internal suspend fun loadCourseLevel(
    levelKey: String,
    loading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    courseLevel: MutableState<CourseLevel?>
) {
    loading.value = true; errorMsg.value = null
    CourseRepository.fetchCourseLevel(levelKey)
        .onSuccess { level ->
            courseLevel.value = level
            loading.value = false
        }
        .onFailure {
            // The failure's own message is dropped; users only see this text.
            errorMsg.value = "课程数据加载失败\n请检查网络连接"
            loading.value = false
        }
}
