/*
 * Adds one home page from the settings menu. The page count is saved to preferences right away. A
 * short delayed coroutine then clears a temporary flag, so invoke itself returns without waiting.
 */
package com.calvovio.launcher314.ui.home

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Add Page in the launcher settings menu — sets the adding-last-dot flag,
 *  increments totalPages, persists it, closes the menu, and clears the flag
 *  after 350ms. */
internal class SettingsMenuAddPageAction(
    private val prefs:                      SharedPreferences,
    private val dropScope:                  CoroutineScope,
    private val addingLastDotState:         MutableState<Boolean>,
    private val totalPagesState:            MutableIntState,
    private val showLauncherSettingsMenuState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        writeAddingLastDot(addingLastDotState, true)
        // The count is read back after the write, so 3 pages becomes 4 and 4 is what gets saved.
        writeTotalPages(totalPagesState, readTotalPages(totalPagesState) + 1)
        // apply() commits to disk asynchronously.
        prefs.edit().putInt("launcher_total_pages", readTotalPages(totalPagesState)).apply()
        writeShowLauncherSettingsMenu(showLauncherSettingsMenuState, false)
        dropScope.launch {
            try {
                // The finally block clears the flag even if dropScope is cancelled during the
                // delay.
                delay(350)
            } finally {
                writeAddingLastDot(addingLastDotState, false)
            }
        }
    }
}
