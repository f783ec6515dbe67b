/*
 * Reads the selected chip's start and width, or null before that chip is recorded.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class SelectedChipPosition(
    private val chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    private val selectedKey: String,
) : () -> Pair<Int, Int>? {
    override operator fun invoke() = chipPositions[selectedKey]
}
