/*
 * Holds one app's metadata, pairing raw size and install time with preformatted text that the
 * dashboard shows directly.
 */
package com.example.model

import android.graphics.drawable.Drawable

data class AppInfo(
    val name: String,
    val packageName: String,
    val versionName: String,
    val versionCode: Long,
    val sourceDir: String,
    val icon: Drawable?,
    val isSystemApp: Boolean,
    val sizeBytes: Long,
    val formattedSize: String,
    val installTime: Long,
    val formattedInstallTime: String
)
