/*
 * Serializable root holding preview folders; a missing folders field decodes as an empty list.
 */
package com.calvovio.launcher314.ui.settings

import kotlinx.serialization.Serializable

@Serializable
data class PreviewDrawerData(
    val folders: List<PreviewFolder> = emptyList()
)
