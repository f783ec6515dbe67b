/*
 * Each call creates a fresh Compose state starting at the personal profile.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.mutableStateOf
import com.calvovio.launcher314.helpers.ProfileType

val defaultSelectedProfile = { mutableStateOf(ProfileType.PERSONAL) }
