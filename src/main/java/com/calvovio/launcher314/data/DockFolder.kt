package com.calvovio.launcher314.data

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A folder in the dock, at a slot on one of the dock pages.
 */
@Serializable
data class DockFolder(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val position: Int,
    val page: Int = 0,
    val appPackageNames: List<String> = emptyList()
)
