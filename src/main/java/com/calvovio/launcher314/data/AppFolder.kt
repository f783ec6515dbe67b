package com.calvovio.launcher314.data

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A drawer folder. Entries of appPackageNames are package names, "" for an empty cell, or
 * folderEntry(id) for a nested folder.
 */
@Serializable
data class AppFolder(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val appPackageNames: List<String> = emptyList()
)
