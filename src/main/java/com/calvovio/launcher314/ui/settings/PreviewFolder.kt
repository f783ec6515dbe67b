/*
 * Serializable folder with id and name, listing member apps by package name, empty when absent.
 */
package com.calvovio.launcher314.ui.settings

import kotlinx.serialization.Serializable

@Serializable
data class PreviewFolder(
    val id: String,
    val name: String,
    val appPackageNames: List<String> = emptyList()
)
