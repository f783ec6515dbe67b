/*
 * Provides the remembered transition for animated content keyed by an Int section index.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun SectionContentTransform(): AnimatedContentTransitionScope<Int>.() -> ContentTransform {
    // Incoming content expands and fades in over 300 ms while outgoing content shrinks over 250 ms
    // and fades out over 200 ms; clip = false lets content draw outside the bounds as they change
    // size.
    return remember { { expandVertically(animationSpec = tween(300)) + fadeIn(animationSpec = tween(300)) togetherWith shrinkVertically(animationSpec = tween(250)) + fadeOut(animationSpec = tween(200)) using SizeTransform(clip = false) } }
}
