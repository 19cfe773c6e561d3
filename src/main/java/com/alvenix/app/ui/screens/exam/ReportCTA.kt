/*
 * Holds the title, subtitle and URL of the remote AI reading entry.
 */
package com.alvenix.app.ui.screens.exam

data class ReportCTA(
    val title: String,
    val subtitle: String,
    val url: String
)
