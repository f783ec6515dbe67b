package com.calvovio.launcher314.data

import com.calvovio.launcher314.helpers.ProfileType

/**
 * Only name, packageName and iconPath are required; other fields default, with profile PERSONAL.
 */
data class HomeAppInfo(
    val name: String,
    val packageName: String,
    val iconPath: String,
    val customization: AppCustomization? = null,
    /**
     * Serial number of the user profile this entry belongs to; null when not set.
     */
    val userSerial: Long? = null,
    /**
     * Profile this entry belongs to.
     */
    val profileType: ProfileType = ProfileType.PERSONAL,
)
