/*
 * Returns a remembered callback that toggles the expanded section state between 2 and 0.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

@Composable
internal fun ExpandedSectionToggle(expandedSectionState: MutableIntState): () -> Unit {
    // Any value other than 2 becomes 2, so a state of 1 goes to 2, not 0.
    return remember { { setExpandedSection(expandedSectionState, if (getExpandedSection(expandedSectionState) == 2) 0 else 2) } }
}
