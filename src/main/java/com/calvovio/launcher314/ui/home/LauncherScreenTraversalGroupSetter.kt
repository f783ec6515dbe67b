/*
 * Semantics block that marks the node as a traversal group, so accessibility focus visits its
 * contents together before moving on.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup

object LauncherScreenTraversalGroupSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        props.isTraversalGroup = true
    }
}
