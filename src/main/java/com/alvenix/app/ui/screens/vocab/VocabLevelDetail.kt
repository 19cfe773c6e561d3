/*
 * Fetches a level's units, review session and progress concurrently as async children of the
 * receiver scope, then writes the results into the caller's state. Awaits run in a fixed order, so
 * state is written only after each earlier call finishes.
 */
package com.alvenix.app.ui.screens.vocab

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.alvenix.app.data.model.VocabLevelInfo
import com.alvenix.app.data.model.VocabUnitInfo
import com.alvenix.app.util.VocabApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadVocabLevelDetail(
    isWholeLevel: Boolean,
    context: Context,
    level: VocabLevelInfo,
    units: MutableState<List<VocabUnitInfo>>,
    reviewCount: MutableIntState,
    learned: MutableIntState,
    mastered: MutableIntState,
    streak: MutableIntState
) {
    // For a whole level the units request is skipped, and units is set to an empty list.
    val unitsDeferred = if (!isWholeLevel) async { VocabApi.getUnits(context, level.level) } else null
    val reviewDeferred = async { VocabApi.getReviewSession(context, level.level) }
    val progressDeferred = async { VocabApi.getProgress(context, level.level) }
    units.value = unitsDeferred?.await()?.first ?: emptyList()
    reviewCount.intValue = reviewDeferred.await().second
    val progress = progressDeferred.await()
    // A null progress result leaves learned, mastered and streak at 0.
    learned.intValue = progress?.optInt("learned", 0) ?: 0
    mastered.intValue = progress?.optInt("mastered", 0) ?: 0
    streak.intValue = progress?.optInt("streak_days", 0) ?: 0
}
