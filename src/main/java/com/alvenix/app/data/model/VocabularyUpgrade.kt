/*
 * Pairs a word or phrase with a suggested stronger replacement.
 */
package com.alvenix.app.data.model

data class VocabularyUpgrade(
    val original: String,
    val upgrade: String
)
