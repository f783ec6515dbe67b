package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

// Trigger the entry animation on first composition by flipping
// itemVisible to true.
private fun revealItem(itemVisible: MutableState<Boolean>) = setItemVisible(itemVisible, true)
