package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

// Mark the chip as pending removal; the removal effect then fades it
// out and unpins it.
internal fun pendingRemovalAdder(marker: String, pendingRemoval: MutableState<Set<String>>): () -> Unit = { setPendingRemoval(pendingRemoval, getPendingRemoval(pendingRemoval) + marker) }
