package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * Serializable home screen data — grid items + dock apps.
 */
@Serializable
data class HomeScreenDataV2(
    val items: List<GridItem> = emptyList(),
    val dockApps: List<DockApp> = emptyList()
)
