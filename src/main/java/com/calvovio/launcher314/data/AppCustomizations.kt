package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * All saved customizations, keyed by package name or folder id.
 */
@Serializable
data class AppCustomizations(
    val customizations: Map<String, AppCustomization> = emptyMap()
)
