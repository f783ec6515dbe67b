/*
 * Runs when the shown page changes: it plays a picker haptic and then pushes the key of the
 * visible page into whichever shared state the current section drives.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.calvovio.launcher314.helpers.HapticFeedbackController

internal class HapticPageSync(
    private val pickerHaptics: HapticFeedbackController,
    private val categoryKeys: List<String>,
    private val hapticPrimed: MutableState<Boolean>,
    private val visualPage: State<Int>,
    private val currentSection: MutableState<String>,
    private val activeCategoryShared: MutableState<String>,
    private val filter: MutableState<String>
) {
    operator fun invoke() {
        // While hapticPrimed is false, a call only sets the flag and stays silent; each later call
        // plays the haptic.
        if (hapticPrimed.value) {
                            pickerHaptics.performTextHandleMove()
                        } else {
                            hapticPrimed.value = true
                        }
                        // Apply the side effect for the visually shown page of the
                        // current section.
                        if (visualPage.value < categoryKeys.size) {
                            // Only the "effects" and "filters" sections react; any other section
                            // leaves both activeCategoryShared and filter unchanged.
                            when (currentSection.value) {
                                "effects" -> activeCategoryShared.value = categoryKeys[visualPage.value]
                                "filters" -> filter.value = filterKeyToString(categoryKeys[visualPage.value])
                            }
                        }
    }
}
