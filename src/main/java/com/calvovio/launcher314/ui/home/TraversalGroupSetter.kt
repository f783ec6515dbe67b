/*
 * Shared semantics block that marks a node as a traversal group, so accessibility focus moves
 * through its children together.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup

internal object TraversalGroupSetter : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.isTraversalGroup = true
    }
}
