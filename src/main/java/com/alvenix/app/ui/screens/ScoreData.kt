/*
 * Holds an exam score and grade, with a scale maximum that defaults to 150.
 */
package com.alvenix.app.ui.screens

data class ScoreData(val overall: Int = 0, val grade: String = "", val maxScale: Int = 150)
