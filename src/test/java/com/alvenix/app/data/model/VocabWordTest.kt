/*
 * Checks how VocabWord.fromJson reads the server fields. An id may come as a number or a numeric
 * string, and a non-numeric id becomes 0. It also checks how the quiz sentence's [[...]] target is
 * blanked: each occurrence becomes six underscores, whatever its case. An unmarked sentence stays
 * as it is, and an empty marker falls back to the word.
 */
package com.alvenix.app.data.model

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VocabWordTest {

    private fun word(json: String) = VocabWord.fromJson(JSONObject(json))

    @Test
    fun parsesServerFieldsWithIdsAsNumbersOrStrings() {
        val w = word("""{"id":"12","word":"run","definition_zh":"跑","quiz_example_en":"I [[ran]] home.","unit":3,"_box":2,"_mastered":true,"_wrong":1}""")
        assertEquals(12, w.id)
        assertEquals(listOf<Any>("run", "跑", 3, 2, true, 1), listOf(w.word, w.definitionZh, w.unit, w.box, w.mastered, w.wrong))
        assertEquals(0, word("""{"id":"x"}""").id)
        assertEquals(7, word("""{"id":7}""").id)
    }

    @Test
    fun blanksTheMarkedTargetEverywhereOrFallsBackToTheWord() {
        assertEquals("______ fast? I ______ home.", word("""{"word":"run","quiz_example_en":"Ran fast? I [[ran]] home."}""").blankedQuizExample())
        assertEquals("ran", word("""{"word":"run","quiz_example_en":"I [[ran]] home."}""").blankTarget())
        val unmarked = word("""{"word":"run","quiz_example_en":"I run home."}""")
        assertEquals("I run home.", unmarked.blankedQuizExample())
        // Empty brackets give no target, so the word itself is used.
        assertEquals("run", word("""{"word":"run","quiz_example_en":"I [[]] home."}""").blankTarget())
    }
}
