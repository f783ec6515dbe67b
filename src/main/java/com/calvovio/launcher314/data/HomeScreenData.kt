package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * Everything saved for the home screen: grid apps, dock apps, and the folders of both.
 * Missing lists decode as empty.
 */
@Serializable
data class HomeScreenData(
    val apps: List<HomeScreenApp> = emptyList(),
    val dockApps: List<DockApp> = emptyList(),
    val folders: List<HomeFolder> = emptyList(),
    val dockFolders: List<DockFolder> = emptyList()
)
