/*
 * Serializable pairing of a package name with an integer position.
 */
package com.calvovio.launcher314.ui.settings

import kotlinx.serialization.Serializable

@Serializable
data class HomeDockAppData(
    val packageName: String,
    val position: Int
)
