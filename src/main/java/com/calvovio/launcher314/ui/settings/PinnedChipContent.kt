/*
 * Renders one pinned chip as an invoke operator on AnimatedVisibilityScope, so an
 * animated-visibility block can call it directly. The constructor holds shared state: the row's
 * coordinates, a marker-keyed position map, a lift state, and the pendingRemoval set. The position
 * and click callbacks are built from that state by helper functions. The chip shows a folder
 * preview, an icon file loaded by Coil, or a faint placeholder circle. A red badge sits over its
 * top-end corner, and a one-line label runs below.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.ui.drawer.MiniFolderBox
import java.io.File

/**
 * Content of one pinned chip while it is visible: the folder preview, app icon or a placeholder
 * circle with a remove badge in the top-end corner, and the label below it.
 */
internal class PinnedChipContent(
    private val rowCoords: MutableState<LayoutCoordinates?>,
    private val chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    private val marker: String,
    private val translation: Float,
    private val lift: State<Float>,
    private val pendingRemoval: MutableState<Set<String>>,
    private val name: String,
    private val folder: AppFolder?,
    private val app: PinAppInfo?,
    private val folderPreviewApps: State<List<AppInfo>>,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The badge and its inset are derived from this size. With 40dp, the badge is 40 × 0.42 =
        // 16.8dp and the inset is 40 × 0.083 ≈ 3.32dp.
        val size = 40.dp
        val badge = size * 0.42f
        val badgeInset = size * 0.083f
        // Records this chip's position in the row, keyed by its marker.
        val onPosition = remember(rowCoords, chipPositions, marker) {
            // Remembered on its three inputs, so the callback is rebuilt only when the row
            // coordinates, the map or the marker change.
            chipPositionRecorder(chipPositions, marker, rowCoords)
        }
        // The lift state is read inside the layer block, not during composition.
        val graphicsLayer = remember(translation, lift) {
            liftGraphicsLayer(translation, lift)
        }

        // Modifier order matters here. The layer transform moves the whole chip, and the clip
        // comes before clickable so the ripple keeps the 12dp rounded corners. Padding comes after
        // clickable, so the touch area includes the padding.
        Column(
            modifier = Modifier
                .width(64.dp)
                .onGloballyPositioned(onPosition)
                .graphicsLayer(graphicsLayer)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    onClick = remember(marker, pendingRemoval) {
                        // Any tap on the chip runs the handler built from this chip's marker and
                        // the shared pendingRemoval set, rebuilt only when either one changes.
                        pendingRemovalAdder(marker, pendingRemoval)
                    }
                )
                .padding(horizontal = 4.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier.size(size)) {
                // Branches are tried in order. A folder wins even if an app is also present, and
                // an app with an empty iconPath gets the placeholder circle.
                when {
                    folder != null -> {
                        MiniFolderBox(
                            folder,
                            folderPreviewApps.value,
                            size
                        )
                    }
                    app != null && app.iconPath.isNotEmpty() -> {
                        // The model is a local File path, so Coil loads the icon from disk rather
                        // than from a resource.
                        AsyncImage(
                            model = File(app.iconPath),
                            contentDescription = name,
                            modifier = Modifier.size(size),
                            contentScale = ContentScale.Fit
                        )
                    }
                    else -> Box(
                        modifier = Modifier
                            .size(size)
                            .clip(CircleShape)
                            .background(Color.White.copy(alpha = 0.1f))
                    )
                }

                // The offset of (+3.32dp, −3.32dp) pushes the 16.8dp badge right and up, so it
                // overhangs the icon's top-end corner.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(badgeInset, -badgeInset)
                        .size(badge)
                        .clip(CircleShape)
                        .background(Color(0xFF8B2020).copy(alpha = 0.85f)),
                    contentAlignment = Alignment.Center
                ) {
                    // The minus mark is a horizontal bar, half the badge width (≈8.4dp) and 2dp
                    // tall, centred by the badge's contentAlignment.
                    Box(
                        modifier = Modifier
                            .width(badge * 0.5f)
                            .height(2.dp)
                            .background(Color(0xFFCCCCCC).copy(alpha = 0.85f))
                    )
                }
            }
            // The label fills the 64dp column less 4dp padding on each side, leaving 56dp. Longer
            // names are cut to one line with an ellipsis.
            Text(
                text = name,
                fontSize = 11.sp,
                color = Color.White.copy(alpha = 0.87f),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
            )
        }
    }
}
