package com.calvovio.launcher314.data

import com.calvovio.launcher314.helpers.ProfileType
import kotlinx.serialization.Serializable

/**
 * An installed launcher activity as the drawer lists it. iconPath is the file the icon was
 * written to; userSerial is null for the main profile's own apps.
 */
@Serializable
data class AppInfo(
    val name: String,
    val packageName: String,
    val iconPath: String,
    val userSerial: Long? = null,
    val profileType: ProfileType = ProfileType.PERSONAL,
    val installTime: Long = 0L,
    val lastUpdateTime: Long = 0L,
    val sizeBytes: Long = 0L
)
