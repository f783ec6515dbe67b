/*
 * Composable icon slot that reads the shared resizing flag. It shows a check icon while resizing
 * is on and an aspect-ratio icon otherwise. The flag is read inside invoke, so a change to it
 * recomposes this content and swaps the icon.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AspectRatio
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ResizeIconContent(
    private val isResizingFolder: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = if (isResizingFolder.value) Icons.Outlined.Check else Icons.Outlined.AspectRatio,
            contentDescription = null,
        )
    }
}
