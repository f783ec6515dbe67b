/*
 * Renders two drag sliders for launcher layout settings: a vertical icon-size slider and a
 * horizontal slider for app drawer columns. Each keeps its thumb in an Animatable that springs to
 * the parent's value, except while a drag or a release animation owns the thumb. A drag moves the
 * thumb only when it starts within 24dp of the thumb. Each drag step reports a continuous value
 * through onSizeChange. On release the value snaps to the nearest allowed value, which is reported
 * again, and onSizeChangeFinished follows. The icon slider also tints the track, ticks and thumb
 * red as the thumb moves above overflowThreshold.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.getExtendedIconSizes
import com.calvovio.launcher314.data.getExtendedGridSize
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Vertical slider with 50 at the bottom and maxIconSize at the top. currentSize comes from the
 * parent and new values go back through onSizeChange, so the parent is expected to feed the value
 * back as currentSize. isLinked switches which values the thumb snaps to. overflowThreshold marks
 * where the red overflow styling begins.
 */
@Composable
fun VerticalIconSizeSlider(
    currentSize: Float,
    sliderHeight: Dp,
    isLinked: Boolean,
    onSizeChange: (Float) -> Unit,
    onSizeChangeFinished: () -> Unit,
    overflowThreshold: Float = 125f
) {
    val context = LocalContext.current
    // remember has no keys, so the extended-size setting is read once while this slider stays in
    // the composition and is not re-read if it changes meanwhile.
    val extendedSizes = remember { getExtendedIconSizes(context) }
    val maxIconSize = if (extendedSizes) 200f else 125f
    // Major ticks are evenly spaced across 50..max (steps of 50 or 25). This spacing lets them be
    // placed by list index further down and still land where their values belong.
    val majorValues = if (extendedSizes) listOf(50, 100, 150, 200) else listOf(50, 75, 100, 125)
    val minorValues = if (extendedSizes) (50..200 step 5).toList() else (50..125 step 5).toList()
    // These are the snap targets on release. In linked mode with a 125 maximum, the filter leaves
    // 67, 80 and 100, so a release near 50 snaps to 67.
    val tickValues = if (isLinked) {
        listOf(67, 80, 100, 133, 160, 200).filter { it <= maxIconSize.toInt() }
    } else {
        minorValues
    }
    // Drag range: the full range, or the highest snap point at or below the threshold
    val iconDragMax = if (extendedSizes || overflowThreshold >= maxIconSize) maxIconSize else {
        tickValues.filter { it <= overflowThreshold }.maxOrNull()?.toFloat() ?: 50f
    }
    // Clamp display to the slider range
    val clampedIconSize = currentSize.coerceIn(50f, maxIconSize)
    // Created once from the first clamped value. Later parent changes reach it only through the
    // LaunchedEffect below.
    val animatedThumbPosition = remember { Animatable(clampedIconSize) }
    val coroutineScope = rememberCoroutineScope()
    var isDragging by remember { mutableStateOf(false) }
    var isThumbPressed by remember { mutableStateOf(false) }
    // True while the release spring runs. The onSizeChange(target) call on release changes
    // clampedIconSize, which restarts the effect below, and this flag makes that restarted effect
    // skip so it does not restart the spring.
    var isOverflowDragActive by remember { mutableStateOf(false) }

    // Only sync from parent when not dragging or snapping back
    LaunchedEffect(clampedIconSize) {
        // During a drag, every onSizeChange comes back here as a new key. Animating toward it
        // would fight the snapTo calls in onDrag.
        if (!isDragging && !isOverflowDragActive) {
            animatedThumbPosition.animateTo(
                clampedIconSize,
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f)
            )
        }
    }

    Column(
        modifier = Modifier
            .width(72.dp)
            .height(sliderHeight),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Label at top
        Text(
            text = "Icon Size",
            modifier = Modifier.offset(x = 10.dp, y = (-12).dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )

        // Slider (fill remaining space)
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Major ticks (left side)
            BoxWithConstraints(
                modifier = Modifier
                    .width(16.dp)
                    .fillMaxHeight()
            ) {
                // This shadows the sliderHeight parameter with the measured height of this label
                // column.
                val sliderHeight = maxHeight

                // Draw major tick labels
                majorValues.reversed().forEachIndexed { displayIndex, value ->
                    val progress = displayIndex.toFloat() / (majorValues.size - 1)
                    val yOffset = sliderHeight * progress

                    Text(
                        text = value.toString(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .offset(x = 4.dp, y = yOffset - 6.dp),
                        color = if (currentSize.roundToInt() == value) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
                        },
                        fontSize = 8.sp,
                        fontWeight = if (currentSize.roundToInt() == value) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.End
                    )
                }
            }

            // Slider track
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .pointerInput(isLinked, overflowThreshold) {
                        // Keyed on isLinked and overflowThreshold, so the gesture handler restarts
                        // and sees fresh tickValues and iconDragMax when either one changes.
                        detectDragGestures(
                            onDragStart = { offset ->
                                // Only a drag that starts on the thumb moves it
                                val thumbY = size.height *
                                    (1f - (animatedThumbPosition.value - 50f) / (maxIconSize - 50f)).coerceIn(0f, 1f)
                                isThumbPressed = abs(offset.y - thumbY) <= 24.dp.toPx()
                                isDragging = true
                            },
                            onDragEnd = {
                                if (isThumbPressed) {
                                    // The target is the nearest snap value, capped at iconDragMax.
                                    // For example, unlinked with threshold 100, a release at 118
                                    // picks 120, which the cap lowers to 100. When two ticks are
                                    // equally close, minByOrNull keeps the first one, which is the
                                    // lower value.
                                    val target = tickValues
                                        .minByOrNull { abs(it - animatedThumbPosition.value) }
                                        ?.toFloat()
                                        ?.coerceAtMost(iconDragMax) ?: iconDragMax
                                    // The target is reported first. The flag is then set before
                                    // the parent's update can restart the sync effect, so that
                                    // effect does not interfere. The flag is cleared only once the
                                    // spring has finished.
                                    onSizeChange(target)
                                    isOverflowDragActive = true
                                    coroutineScope.launch {
                                        animatedThumbPosition.animateTo(
                                            target,
                                            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f)
                                        )
                                        isOverflowDragActive = false
                                    }
                                    // This runs right after the animation is launched, not after
                                    // it ends. Listeners therefore see the final target while the
                                    // thumb is still moving.
                                    onSizeChangeFinished()
                                }
                                isThumbPressed = false
                                isDragging = false
                            },
                            onDragCancel = {
                                if (isThumbPressed) {
                                    // Same snap-back as a normal release, but a cancelled drag
                                    // does not call onSizeChangeFinished.
                                    val target = tickValues
                                        .minByOrNull { abs(it - animatedThumbPosition.value) }
                                        ?.toFloat()
                                        ?.coerceAtMost(iconDragMax) ?: iconDragMax
                                    onSizeChange(target)
                                    isOverflowDragActive = true
                                    coroutineScope.launch {
                                        animatedThumbPosition.animateTo(
                                            target,
                                            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f)
                                        )
                                        isOverflowDragActive = false
                                    }
                                }
                                isThumbPressed = false
                                isDragging = false
                            },
                            onDrag = { change, _ ->
                                if (isThumbPressed) {
                                    // The change is consumed only for thumb drags. A drag that
                                    // starts away from the thumb stays unconsumed.
                                    change.consume()
                                    // A finger above or below the track is clamped to its ends. On
                                    // a 300px track, y = 75 gives a fraction of 0.25, so the size
                                    // is 125 − 0.25 × 75 = 106.25 when the maximum is 125.
                                    val fraction = (change.position.y / size.height).coerceIn(0f, 1f)
                                    // The value is not capped by iconDragMax here. The thumb can
                                    // pass the threshold during a drag, which is what shows the
                                    // overflow colors, and the cap applies only on release.
                                    val newSize = maxIconSize - fraction * (maxIconSize - 50f)
                                    // snapTo suspends, so it runs in the remembered scope.
                                    // Successive drag events each move the thumb straight to the
                                    // finger, with no spring.
                                    coroutineScope.launch { animatedThumbPosition.snapTo(newSize) }
                                    onSizeChange(newSize)
                                }
                            }
                        )
                    }
            ) {
                // This is the measured track height in dp. All tick and thumb offsets below are
                // fractions of it.
                val sliderHeight = maxHeight
                val overflowColor = Color(0xFFCC4444)
                val onSurface = MaterialTheme.colorScheme.onSurface
                val overflowRange = maxIconSize - overflowThreshold
                // How far the thumb has moved past the threshold, from 0 to 1
                val overflowFraction = if (overflowThreshold < maxIconSize && animatedThumbPosition.value > overflowThreshold) {
                    if (overflowRange > 0f) {
                        ((animatedThumbPosition.value - overflowThreshold) / overflowRange).coerceIn(0f, 1f)
                    } else {
                        1f
                    }
                } else {
                    0f
                }

                // Full track
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight()
                        .align(Alignment.Center)
                        .background(onSurface.copy(alpha = 0.3f))
                )

                // Overflow region above the threshold
                if (overflowThreshold < maxIconSize && overflowFraction > 0f) {
                    // thresholdFraction is the threshold's distance from the top as a share of the
                    // track, so threshold 100 on 50..125 gives 1 − 50/75 ≈ 0.333. The red bar
                    // covers that part plus 5% of the rest, about 0.367 here. It is solid down to
                    // the threshold (gradient stop ≈ 0.909) and fades to transparent below it.
                    val thresholdFraction = (1f - (overflowThreshold - 50f) / (maxIconSize - 50f)).coerceIn(0f, 1f)
                    val gradientHeight = (thresholdFraction + (1f - thresholdFraction) * 0.05f).coerceAtMost(1f)
                    // Opacity grows with overflowFraction and reaches at most 0.8 when the thumb
                    // is at the top.
                    val glowColor = overflowColor.copy(alpha = overflowFraction * 0.8f)
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .fillMaxHeight(gradientHeight)
                            .align(Alignment.TopCenter)
                            .background(
                                Brush.verticalGradient(
                                    0f to glowColor,
                                    (thresholdFraction / gradientHeight).coerceIn(0f, 1f) to glowColor,
                                    1f to Color.Transparent
                                )
                            )
                    )
                }

                // Minor ticks
                minorValues.forEach { value ->
                    if (!majorValues.contains(value)) {
                        // Minor ticks are placed by value. For example, 55 on 50..125 sits at 1 −
                        // 5/75 ≈ 0.933 of the height. Values that are also majors are skipped, so
                        // those ticks are drawn only once, in the larger size.
                        val yOffset = sliderHeight * (1f - (value - 50f) / (maxIconSize - 50f))
                        Box(
                            modifier = Modifier
                                .width(4.dp)
                                .height(1.dp)
                                .align(Alignment.TopCenter)
                                .offset(y = yOffset - 0.5.dp)
                                .background(onSurface.copy(alpha = 0.3f))
                        )
                        // The red copy is drawn on top of the grey tick at the same spot, only for
                        // ticks above the threshold.
                        if (overflowThreshold < maxIconSize && value > overflowThreshold && overflowFraction > 0f) {
                            Box(
                                modifier = Modifier
                                    .width(4.dp)
                                    .height(1.dp)
                                    .align(Alignment.TopCenter)
                                    .offset(y = yOffset - 0.5.dp)
                                    .background(overflowColor.copy(alpha = overflowFraction * 0.8f))
                            )
                        }
                    }
                }

                // Major ticks
                majorValues.reversed().forEachIndexed { displayIndex, value ->
                    val yOffset = sliderHeight * (displayIndex.toFloat() / (majorValues.size - 1))
                    Box(
                        modifier = Modifier
                            .width(8.dp)
                            .height(2.dp)
                            .align(Alignment.TopCenter)
                            .offset(y = yOffset - 1.dp)
                            .background(onSurface.copy(alpha = 0.5f))
                    )
                    if (overflowThreshold < maxIconSize && value > overflowThreshold && overflowFraction > 0f) {
                        Box(
                            modifier = Modifier
                                .width(8.dp)
                                .height(2.dp)
                                .align(Alignment.TopCenter)
                                .offset(y = yOffset - 1.dp)
                                .background(overflowColor.copy(alpha = overflowFraction * 0.8f))
                        )
                    }
                }

                // This uses the same mapping as the pixel check in onDragStart, but in dp. The
                // clamp keeps the thumb on the track even when the animation overshoots.
                val thumbY = sliderHeight * (1f - (animatedThumbPosition.value - 50f) / (maxIconSize - 50f)).coerceIn(0f, 1f)

                // Thumb turns toward the overflow color past the threshold
                var thumbColor = MaterialTheme.colorScheme.primary
                // The thumb blends from the primary color toward red by the same fraction used for
                // the track overflow.
                if (overflowThreshold < maxIconSize && animatedThumbPosition.value > overflowThreshold) {
                    thumbColor = lerp(
                        thumbColor,
                        overflowColor,
                        if (overflowRange > 0f) {
                            ((animatedThumbPosition.value - overflowThreshold) / overflowRange).coerceIn(0f, 1f)
                        } else {
                            1f
                        }
                    )
                }

                // The 48dp halo is centered on the thumb. Its size matches the 24dp hit radius
                // used in onDragStart.
                if (isDragging) {
                    // Big pill — centered on the thumb, visible only while dragging
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .align(Alignment.TopCenter)
                            .offset(y = thumbY - 24.dp)
                            .clip(CircleShape)
                            .background(thumbColor.copy(alpha = 0.15f))
                    )
                }

                // The 20×6dp thumb is moved up by half its height so that its center sits at
                // thumbY.
                Box(
                    modifier = Modifier
                        .width(20.dp)
                        .height(6.dp)
                        .align(Alignment.TopCenter)
                        .offset(y = thumbY - 3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(thumbColor)
                )
            }
        }
    }
}
/**
 * Horizontal slider for the number of app drawer columns, from 3 up to 7, or up to 20 with the
 * extended setting. It shares the drag, snap and sync pattern of the icon slider but has no
 * overflow styling and no release-animation flag.
 */
@Composable
fun BottomColumnsSlider(
    currentSize: Float,
    onSizeChange: (Float) -> Unit,
    onSizeChangeFinished: () -> Unit
) {
    val context = LocalContext.current
    // Read once through remember, like the icon-size setting.
    val extendedColumns = remember { getExtendedGridSize(context) }
    // The values are consecutive integers, so tick spacing by index matches the thumb's
    // value-based position.
    val columnValues = if (extendedColumns) {
        (3..20).toList()
    } else {
        listOf(3, 4, 5, 6, 7)
    }
    val maxColumns = if (extendedColumns) 20f else 7f

    val animatedThumbPosition = remember { Animatable(currentSize) }
    val coroutineScope = rememberCoroutineScope()
    var isDragging by remember { mutableStateOf(false) }
    var isThumbPressed by remember { mutableStateOf(false) }

    // No release flag is used here. After release, the parent's update restarts this effect, which
    // takes over the release spring toward the same target.
    LaunchedEffect(currentSize) {
        if (!isDragging) {
            animatedThumbPosition.animateTo(
                currentSize,
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f)
            )
        }
    }

    val minValueLocal = 3f
    // This is the thumb's share of the track width. For example, 5 columns with a maximum of 7
    // gives (5 − 3)/4 = 0.5.
    val thumbPosition = (animatedThumbPosition.value - minValueLocal) / (maxColumns - minValueLocal)

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.Center
        ) {
            // Slider track
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .pointerInput(Unit) {
                        detectDragGestures(
                            onDragStart = { offset ->
                                // Only a drag that starts on the thumb moves it
                                val thumbX = size.width *
                                    ((animatedThumbPosition.value - minValueLocal) / (maxColumns - minValueLocal))
                                isThumbPressed = abs(offset.x - thumbX) <= 24.dp.toPx()
                                isDragging = true
                            },
                            onDragEnd = {
                                if (isThumbPressed) {
                                    // Rounds to the nearest whole column count. A release at 4.5
                                    // is equally close to 4 and 5, and minByOrNull keeps the first
                                    // one, which is 4.
                                    val target = columnValues
                                        .minByOrNull { abs(it - animatedThumbPosition.value) }
                                        ?.toFloat() ?: animatedThumbPosition.value
                                    onSizeChange(target)
                                    coroutineScope.launch {
                                        animatedThumbPosition.animateTo(
                                            target,
                                            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f)
                                        )
                                    }
                                    // Like the icon slider, this is called before the snap
                                    // animation finishes.
                                    onSizeChangeFinished()
                                }
                                isThumbPressed = false
                                isDragging = false
                            },
                            onDragCancel = {
                                if (isThumbPressed) {
                                    // A cancelled drag still snaps and reports a value, but it
                                    // does not call onSizeChangeFinished.
                                    val target = columnValues
                                        .minByOrNull { abs(it - animatedThumbPosition.value) }
                                        ?.toFloat() ?: animatedThumbPosition.value
                                    onSizeChange(target)
                                    coroutineScope.launch {
                                        animatedThumbPosition.animateTo(
                                            target,
                                            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f)
                                        )
                                    }
                                }
                                isThumbPressed = false
                                isDragging = false
                            },
                            onDrag = { change, _ ->
                                if (isThumbPressed) {
                                    change.consume()
                                    // On a 400px track, x = 100 gives a fraction of 0.25, which is
                                    // 3 + 0.25 × 4 = 4.0 columns when the maximum is 7.
                                    val fraction = (change.position.x / size.width).coerceIn(0f, 1f)
                                    val newColumns = minValueLocal + fraction * (maxColumns - minValueLocal)
                                    coroutineScope.launch { animatedThumbPosition.snapTo(newColumns) }
                                    onSizeChange(newColumns)
                                }
                            }
                        )
                    }
            ) {
                val sliderWidth = maxWidth
                val sliderHeight = maxHeight
                // centerY is used to center the ticks and the thumb vertically by hand, since they
                // are positioned with offsets rather than alignment.
                val centerY = sliderHeight / 2

                // Track line
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .align(Alignment.Center)
                        .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f))
                )

                // Tick marks
                columnValues.forEachIndexed { index, _ ->
                    val xPosition = sliderWidth * (index.toFloat() / (columnValues.size - 1))

                    // Each 2×8dp tick is moved left by 1dp and up by 4dp so that it is centered on
                    // its point on the line.
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .height(8.dp)
                            .offset(x = xPosition - 1.dp, y = centerY - 4.dp)
                            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
                    )
                }

                // Thumb indicator using animated position
                val thumbX = sliderWidth * thumbPosition

                // Thumb - always visible
                Box(
                    modifier = Modifier
                        .width(6.dp)
                        .height(20.dp)
                        .offset(x = thumbX - 3.dp, y = centerY - 10.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(MaterialTheme.colorScheme.primary)
                )
            }

            // Highlight circle while dragging
            if (isDragging) {
                // The halo sits in the 48dp outer box rather than the 32dp track, so the 48dp
                // circle is centered vertically on the thumb. Both boxes fill the same width, so
                // thumbX matches the thumb drawn in the track.
                BoxWithConstraints(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    val thumbX = maxWidth * thumbPosition

                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .offset(x = thumbX - 24.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f))
                    )
                }
            }
        }

        // Tick labels under the bar
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
        ) {
            // The labels use the same index-based spacing as the ticks above, so each number sits
            // under its tick.
            val sliderWidth = maxWidth

            columnValues.forEachIndexed { index, value ->
                val xPosition = sliderWidth * (index.toFloat() / (columnValues.size - 1))

                // The −4dp offset roughly centers a short number under its tick. The label is
                // highlighted when the raw currentSize rounds to it.
                Text(
                    text = value.toString(),
                    modifier = Modifier
                        .offset(x = xPosition - 4.dp),
                    color = if (currentSize.roundToInt() == value) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
                    },
                    fontSize = 10.sp,
                    fontWeight = if (currentSize.roundToInt() == value) FontWeight.Bold else FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
        }

        // Label below
        Text(
            text = "App Drawer Columns",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
