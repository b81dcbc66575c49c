/*
 * Describes one app entry with its OS, name, and minimum and current version strings.
 */
package com.rendarel.android.data.models.remote

data class TheApp(
    val id: Int,
    val os: OS?,
    val appName: String?,
    val minimumVersion: String?,
    val currentVersion: String?
)
