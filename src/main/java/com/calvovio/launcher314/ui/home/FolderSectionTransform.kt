/*
 * Builds the transition for content switched on an Int key: new content grows vertically and fades
 * in over 300 ms, while old content shrinks over 250 ms and fades out over 200 ms, so the outgoing
 * fade ends before its shrink does.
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

internal object FolderSectionTransform : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    override fun invoke(animatedContent: AnimatedContentTransitionScope<Int>): ContentTransform {
        // SizeTransform with clip = false lets content draw past the container's bounds while its
        // size animates, so growing content is not cut off during the transition.
        return with(animatedContent) {
            (expandVertically(animationSpec = tween(300)) + fadeIn(animationSpec = tween(300)))
                .togetherWith(shrinkVertically(animationSpec = tween(250)) + fadeOut(animationSpec = tween(200)))
                .using(SizeTransform(clip = false))
        }
    }
}
