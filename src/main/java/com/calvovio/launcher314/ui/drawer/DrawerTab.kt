/*
 * Serializable drawer tab record that lists its package names, with an optional locked flag and
 * password hash, both off by default.
 */
package com.calvovio.launcher314.ui.drawer

import kotlinx.serialization.Serializable

@Serializable
data class DrawerTab(
    val id: String,
    val name: String,
    val packages: List<String> = emptyList(),
    val locked: Boolean = false,
    val passwordHash: String? = null
)
