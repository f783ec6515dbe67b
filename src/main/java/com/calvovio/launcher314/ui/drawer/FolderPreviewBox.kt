package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

import coil.compose.AsyncImage

import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.folderCustomIconPath

import java.io.File

/**
 * Preview of folder contents for the drawer folder icon.
 * Shows the folder's custom icon if set, otherwise up to 4 items in a 2x2 grid,
 * with the drag preview filling the slot where a dragged app would be added.
 *
 * Receiver is BoxWithConstraintsScope so we can read `maxWidth` inside the body.
 */
@Composable
internal fun BoxWithConstraintsScope.FolderPreviewBox(
    drawerFolderCust: AppCustomization?,
    previewItems: List<Any>,
    hasDragPreview: Boolean,
    overlayAlpha: Float,
    dragIconProgress: State<Float>,
    addSlotIndex: Int,
    dragPreviewSlot: @Composable (boxSize: Dp) -> Unit,
    previewItemSlot: @Composable (item: Any, boxSize: Dp, alpha: Float) -> Unit
) {
    // A custom icon path, when present, takes precedence: the image fills the whole box with
    // center crop, and the 2x2 grid is not drawn at all.
    val customIconPath = folderCustomIconPath(drawerFolderCust)
    // Without a custom icon, the grid appears only if the folder has items or a drag preview has
    // started to show (progress above zero); otherwise only the overlay below can draw.
    if (customIconPath != null) {
            AsyncImage(
                model = File(customIconPath),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else if (previewItems.isNotEmpty() || (hasDragPreview && dragIconProgress.value > 0f)) {
            // 2x2 app icon preview (top 4)
            val pad = maxWidth * 0.12f
            val gap = maxWidth * 0.05f
            // Two icons plus one gap plus padding on both sides fill the width; e.g. maxWidth
            // 100dp gives pad 12, gap 5 and iconSize (100 - 24 - 5) / 2 = 35.5dp, so 12 + 35.5 + 5
            // + 35.5 + 12 = 100.
            val iconSize = (maxWidth - pad * 2 - gap) / 2

            // The padding applies on all four sides, so the two rows sit inside the same inset as
            // the columns.
            Column(
                modifier = Modifier.padding(pad),
                verticalArrangement = Arrangement.spacedBy(gap)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(gap),
                    verticalAlignment = Alignment.Top
                ) {
                    // Top-left
                    previewItems.getOrNull(0)?.let { item ->
                        previewItemSlot(item, iconSize, 1f)
                    } ?: if (addSlotIndex == 0 && hasDragPreview && dragIconProgress.value > 0f) {
                        // An existing item at index 0 wins through the elvis, so the drag preview
                        // shows here only when the folder is empty and addSlotIndex points at this
                        // slot.
                        dragPreviewSlot(iconSize)
                    } else {
                        // The empty slot still reserves iconSize, so the other cells keep their
                        // grid positions instead of shifting.
                        Spacer(Modifier.size(iconSize))
                    }
                    // Top-right
                    previewItems.getOrNull(1)?.let { item ->
                        previewItemSlot(item, iconSize, 1f)
                    } ?: if (addSlotIndex == 1 && hasDragPreview && dragIconProgress.value > 0f) {
                        // Same rule as the top-left cell, for index 1: drawn only with fewer than
                        // two items and addSlotIndex 1.
                        dragPreviewSlot(iconSize)
                    } else {
                        Spacer(Modifier.size(iconSize))
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(gap),
                    verticalAlignment = Alignment.Top
                ) {
                    // Bottom-left
                    previewItems.getOrNull(2)?.let { item ->
                        previewItemSlot(item, iconSize, 1f)
                    } ?: if (addSlotIndex == 2 && hasDragPreview && dragIconProgress.value > 0f) {
                        // Shown only with fewer than three items and addSlotIndex 2.
                        dragPreviewSlot(iconSize)
                    } else {
                        Spacer(Modifier.size(iconSize))
                    }
                    // Bottom-right
                    if (hasDragPreview && dragIconProgress.value > 0f && previewItems.size >= 4) {
                        // 4 or more existing items while dragging -> cross-fade the 4th with the drag preview
                        androidx.compose.foundation.layout.Box(
                            modifier = Modifier.size(iconSize),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // With four or more items the fourth fades out as the drag progresses;
                            // e.g. progress 0.25 gives it alpha 0.75. In this branch addSlotIndex
                            // is not consulted.
                            previewItems.getOrNull(3)?.let { item ->
                                previewItemSlot(item, iconSize, 1f - dragIconProgress.value)
                            }
                            // Drawn after the fourth item inside the same Box, so the drag preview
                            // sits on top of it during the cross-fade.
                            dragPreviewSlot(iconSize)
                        }
                    } else {
                        // Without an active drag, or with fewer than four items, the last cell
                        // follows the same rules as the others for index 3.
                        previewItems.getOrNull(3)?.let { item ->
                            previewItemSlot(item, iconSize, 1f)
                        } ?: if (addSlotIndex == 3 && hasDragPreview && dragIconProgress.value > 0f) {
                            dragPreviewSlot(iconSize)
                        } else {
                            Spacer(Modifier.size(iconSize))
                        }
                    }
                }
            }
        }

        // Black overlay faded in by overlayAlpha
        if (overlayAlpha > 0f) {
            // Drawn last, so it darkens whichever content was chosen above, custom icon or grid;
            // matchParentSize covers the receiver box, not just the padded grid.
            Box(modifier = Modifier.matchParentSize().graphicsLayer { alpha = overlayAlpha }.background(Color.Black))
        }
}
