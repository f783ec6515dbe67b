/*
 * Lock switch handler: turning it on only asks for the set-password prompt and leaves locked as it
 * is, while turning it off clears both locked and the password hash.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class DrawerTabEditLockedChanged(
    private val showSetPasswordDelegate: MutableState<Boolean>,
    private val lockedDelegate: MutableState<Boolean>,
    private val passwordHashDelegate: MutableState<String?>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            showSetPasswordDelegate.value = true
        } else {
            lockedDelegate.value = false
            passwordHashDelegate.value = null
        }
    }

}
