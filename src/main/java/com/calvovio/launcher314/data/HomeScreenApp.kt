package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * An app placed on a home page cell. Defaults let entries without page or userSerial still decode.
 */
@Serializable
data class HomeScreenApp(
    val packageName: String,
    val position: Int,
    val page: Int = 0,
    val userSerial: Long? = null
)
