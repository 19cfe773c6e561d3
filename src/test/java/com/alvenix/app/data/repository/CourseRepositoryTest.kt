package com.alvenix.app.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseRepositoryTest {

    @Test
    fun fetchesEachLevelFromTheCourseServiceAndFailsOnAnUnknownOne() = runBlocking {
        val pu4 = CourseRepository.fetchCourseLevel("PU4").getOrThrow()
        assertEquals("Power Up 4", pu4.name)
        // The course cards announce 88 lessons; review units don't count as course units.
        assertEquals(88, pu4.totalLessons)
        assertEquals(9, pu4.courseUnitCount)
        val free = pu4.units.flatMap { it.lessons }.filter { it.isFree }
        assertEquals(1, free.size)
        assertTrue(free[0].hasVideo)
        assertEquals(106, CourseRepository.fetchCourseLevel("PU6").getOrThrow().totalLessons)
        // HTTP 404 for a level the service doesn't have.
        assertTrue(CourseRepository.fetchCourseLevel("PU9").isFailure)
    }
}
