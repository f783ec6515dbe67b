/*
 * Builds the transition for content keyed by an Int: new content expands vertically and fades in
 * over 300 ms, while old content shrinks over 250 ms and fades out sooner, over 200 ms.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object ExpandShrinkTransform : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform {
        // Size changes run unclipped, so content that grows past the container during the
        // transition stays visible.
        return with(scope) {
            (expandVertically(animationSpec = tween(300)) + fadeIn(animationSpec = tween(300)))
                .togetherWith(shrinkVertically(animationSpec = tween(250)) + fadeOut(animationSpec = tween(200)))
                .using(SizeTransform(clip = false))
        }
    }
}
