/*
 * Stores the chosen profile in shared Compose state, and anything reading selectedProfile sees the
 * new value.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.helpers.ProfileType

/** Drawer callback: selects a profile. */
class ProfileSelectedHandler(
    private val selectedProfile: MutableState<ProfileType>,
) : (ProfileType) -> Unit {
    override fun invoke(profile: ProfileType) { selectedProfile.value = profile }
}
