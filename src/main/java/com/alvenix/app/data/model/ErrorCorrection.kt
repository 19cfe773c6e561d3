/*
 * Pairs an original text with its corrected form and an explanation.
 */
package com.alvenix.app.data.model

data class ErrorCorrection(
    val original: String,
    val corrected: String,
    val explanation: String
)
