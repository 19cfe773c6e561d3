/*
 * Fetches course levels from an HTTP JSON service and turns them into CourseLevel, CourseUnit and
 * Lesson objects, caching each level by key for the life of the process. fetchCourseLevel checks
 * the cache first, then makes a GET request, checks the status and the error wrapper, and hands
 * the "course" object to parseCourseLevel. Only successful parses are stored, and clearCache
 * removes entries so the next fetch goes back to the network.
 */
package com.alvenix.app.data.repository

import com.alvenix.app.data.model.CourseLevel
import com.alvenix.app.data.model.CourseUnit
import com.alvenix.app.data.model.Lesson

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

object CourseRepository {

    // Base URL of the course data service.
    private const val BASE_URL = "https://course-service.example"

    /**
     * Timeouts are in milliseconds and are applied to each connection before the first request.
     */
    private const val CONNECT_TIMEOUT_MS = 10_000
    private const val READ_TIMEOUT_MS    = 15_000

    // In-memory cache of fetched course levels, kept for the life of the process. Fetches run on
    // IO threads at once, so the map is a concurrent one.
    private val cache = ConcurrentHashMap<String, CourseLevel>()

    /**
     * Fetches a CourseLevel for [key] from the course data service.
     * Runs on Dispatchers.IO so it is safe to call from a coroutine in viewModelScope.
     *
     * GET {BASE_URL}/course-data/{key}
     */
    suspend fun fetchCourseLevel(key: String): Result<CourseLevel> =
        withContext(Dispatchers.IO) {
            // Return cached result if available
            cache[key]?.let { return@withContext Result.success(it) }

            // Declared outside try so that finally can disconnect it on every path, including the
            // early failure returns.
            var connection: HttpURLConnection? = null
            return@withContext try {
                val url = URL("$BASE_URL/course-data/$key")
                connection = url.openConnection() as HttpURLConnection
                connection.apply {
                    requestMethod = "GET"
                    connectTimeout = CONNECT_TIMEOUT_MS
                    readTimeout    = READ_TIMEOUT_MS
                    setRequestProperty("Accept", "application/json")
                }

                // Reading responseCode sends the request, and any status outside 200..299 becomes
                // a failure without the body being read.
                val responseCode = connection.responseCode
                if (responseCode !in 200..299) {
                    return@withContext Result.failure(
                        Exception("HTTP $responseCode from /course-data/$key")
                    )
                }

                // The whole body is read into memory, and JSONObject throws if it is not a JSON
                // object, which the catch below turns into a failure.
                val body   = connection.inputStream.bufferedReader().use { it.readText() }
                val root   = JSONObject(body)

                // Check for API-level error wrapper
                if (root.optBoolean("error", false)) {
                    // A top-level "error": true fails the fetch even with a 2xx status, using the
                    // server's message when present.
                    return@withContext Result.failure(
                        Exception(root.optString("message", "Server returned error"))
                    )
                }

                // If "course" is absent or not an object, the fetch fails and nothing is cached.
                val levelJson = root.optJSONObject("course")
                    ?: return@withContext Result.failure(
                        Exception("Missing 'course' field")
                    )

                val courseLevel = parseCourseLevel(levelJson, key)
                // The cache check and this write are not atomic, so two concurrent fetches of one
                // key may both hit the network, and the last one to finish wins.
                cache[key] = courseLevel
                Result.success(courseLevel)

            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                connection?.disconnect()
            }
        }

    /** Clear the in-memory cache. */
    fun clearCache() = cache.clear()
    /**
     * Drops one key only, so the next fetch for it goes back to the network.
     */
    fun clearCache(key: String) {
        cache.remove(key)
    }

    // ── Private JSON builders ─────────────────────────────────────────────────

    private fun parseCourseLevel(json: JSONObject, key: String): CourseLevel {
        val name     = json.optString("name", "Unknown")
        val subtitle = json.optString("subtitle", "")
        val unitsArr = json.optJSONArray("units") ?: JSONArray()

        // Missing arrays become empty lists, and any entry that is not a JSON object is skipped.
        val units = (0 until unitsArr.length()).mapNotNull { i ->
            val unitJson = unitsArr.optJSONObject(i) ?: return@mapNotNull null
            val lessonsArr = unitJson.optJSONArray("lessons") ?: JSONArray()
            CourseUnit(
                unitNumber  = unitJson.optInt("unitNumber", 0),
                title       = unitJson.optString("title", ""),
                lessons     = (0 until lessonsArr.length()).mapNotNull { j ->
                    val lessonJson = lessonsArr.optJSONObject(j) ?: return@mapNotNull null
                    Lesson(
                        lessonNumber = lessonJson.optInt("lessonNumber", 0),
                        title        = lessonJson.optString("title", ""),
                        duration     = lessonJson.optString("duration", ""),
                        isFree       = lessonJson.optBoolean("isFree", false),
                        videoId      = lessonJson.optString("videoId").takeIf { it.isNotEmpty() }
                    )
                }
            )
        }

        // The level's key is the requested key, not a value read from the JSON.
        return CourseLevel(key = key, name = name, subtitle = subtitle, units = units)
    }
}
