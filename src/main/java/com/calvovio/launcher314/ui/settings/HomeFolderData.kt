/*
 * Serializable folder record; every field has a default, so absent fields still decode.
 */
package com.calvovio.launcher314.ui.settings

import kotlinx.serialization.Serializable

@Serializable
data class HomeFolderData(
    val id: String = "",
    val name: String = "",
    val position: Int = 0,
    val page: Int = 0,
    val appPackageNames: List<String> = emptyList()
)
