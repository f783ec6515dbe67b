package com.calvovio.launcher314.data

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A folder on the home screen containing apps.
 */
@Serializable
data class HomeFolder(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val position: Int,
    val page: Int = 0,
    val appPackageNames: List<String> = emptyList()
)
