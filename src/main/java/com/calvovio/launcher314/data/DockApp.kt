/*
 * Serializable record of one dock entry; page defaults to 0 and userSerial to null when omitted.
 */
package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

@Serializable
data class DockApp(
    val packageName: String,
    val position: Int,
    val page: Int = 0,
    val userSerial: Long? = null
)
