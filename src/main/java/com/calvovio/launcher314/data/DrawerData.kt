/*
 * Serializable holder for the drawer's folders, defaulting to an empty list.
 */
package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer; a missing folders field decodes as empty.
 */
@Serializable
data class DrawerData(
    val folders: List<AppFolder> = emptyList()
)
