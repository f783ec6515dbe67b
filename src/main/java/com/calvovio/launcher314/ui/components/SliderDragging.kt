/*
 * Two Compose sliders, one horizontal and one vertical, respond to a drag only when it starts
 * within THUMB_TOUCH_RADIUS of the thumb; any other drag is left unconsumed for the parent. Each
 * slider keeps an Animatable for the shown value, plus flags for dragging and overflow snapping,
 * and a LaunchedEffect that springs toward the externally supplied value unless a drag or
 * snap-back is running. On release the value snaps to the nearest snap tick. If that tick lies
 * above the drag limit dragMax, the caller is given dragMax and the thumb springs back from where
 * the finger left it. The part of the range above overflowThreshold is tinted red in proportion to
 * how far the value has entered it.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.getExtendedIconSizes
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Sliders that make the THUMB the drag target.
 *
 * Drag behaviour:
 * - A drag only moves the slider when it starts inside the thumb's touch radius.
 * - Drags outside the radius are neither handled nor consumed, so they pass through
 *   to the parent.
 * - Once a drag starts on the thumb, it continues beyond the radius.
 */

/** How close the touch-down point must be to the thumb centre for a drag to start. */
internal val THUMB_TOUCH_RADIUS = 48.dp

/**
 * Horizontal thumb-drag slider. While the finger moves, onValueChange gets raw unsnapped values.
 * On release it gets one final snapped or limited value, and onDragEnd follows at once in the same
 * callback. onDragStart fires only for drags that begin on the thumb. Positions divide by maxValue
 * - minValue, so that range must be non-zero.
 */
@Composable
fun ThumbDragHorizontalSlider(
    value: Float,
    config: HorizontalSliderConfig,
    onValueChange: (Float) -> Unit,
    onDragEnd: () -> Unit,
    onDragStart: () -> Unit = {},
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    overflowThreshold: Float = config.maxValue, // ticks above this turn red
    onDoubleTap: (() -> Unit)? = null, // optional double-tap handler
) {
    // Serves as the LaunchedEffect key and drives tick-label highlighting, so labels follow the
    // value the caller passes back rather than the in-flight drag value.
    val currentValue = value
    val context = androidx.compose.ui.platform.LocalContext.current
    // Read once for the lifetime of this slider in composition, because remember has no key; a
    // later change is not seen until the slider is recreated.
    val extendedIconSizes = remember { getExtendedIconSizes(context) }
    // With extended icon sizes (or no overflow zone) dragging may reach the display max;
    // otherwise it is limited to the nearest snap tick at or below the threshold
    val dragMax = if (extendedIconSizes || overflowThreshold >= config.maxValue) {
        config.maxValue
    } else {
        // Example: snap ticks 50, 75, 100, 125, 150 with a threshold of 130 give dragMax 125. If
        // no tick is at or below the threshold, the limit falls back to minValue.
        config.snapTickValues.filter { it <= overflowThreshold }.maxOrNull()?.toFloat()
            ?: config.minValue
    }
    // Created once from the first value; every later external value reaches it only through the
    // LaunchedEffect below or the release handlers.
    val animatedValue = remember { Animatable(currentValue) }
    // Drag deltas are added to this plain state synchronously inside the gesture callbacks, so
    // each move builds on the previous one without waiting for a coroutine; it is what gets drawn
    // while isDragging is true.
    var dragValue by remember { mutableFloatStateOf(currentValue) }
    val scope = rememberCoroutineScope()
    // True while the thumb is pressed; shows the halo
    var isPressed by remember { mutableStateOf(false) }
    // True while a drag that started on the thumb is in progress; external value
    // changes are not synced meanwhile.
    var isDragging by remember { mutableStateOf(false) }
    // True when the drag started inside the thumb's touch radius; other drags are ignored.
    var isDragOnThumb by remember { mutableStateOf(false) }
    // True while the thumb animates back from the overflow zone to the drag limit
    var isOverflowSnapping by remember { mutableStateOf(false) }
    // The drag detector restarts only when enabled or overflowThreshold changes, so these wrappers
    // let its long-lived lambdas always call the newest callbacks passed in.
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val currentOnValueChangeFinished by rememberUpdatedState(onDragEnd)
    val currentOnDragStart by rememberUpdatedState(onDragStart)

    // Fixed greys used in place of theme colours for track, ticks, thumb and text when enabled is
    // false.
    val disabledColor = Color(0xFF2A2A2A)
    val disabledTickColor = Color(0xFF3A3A3A)
    val disabledThumbColor = Color(0xFF444444)
    val disabledTextColor = Color(0xFF3A3A3A)

    // Sync from external value changes, but not while dragging or snapping
    LaunchedEffect(currentValue) {
        // During a drag the caller echoes each reported value back as currentValue; without this
        // guard every echo would start a spring that fights the finger. During a snap-back the
        // guard keeps the echoed dragMax from restarting the running animation.
        if (!isDragging && !isOverflowSnapping) {
            // dragValue is kept equal to the external value so the next drag starts from where the
            // thumb actually is.
            dragValue = currentValue
            animatedValue.animateTo(currentValue, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium))
        }
    }

    // While dragging the thumb follows dragValue directly; otherwise it follows the spring
    // animation.
    val displayValue = if (isDragging) dragValue else animatedValue.value
    // Example: minValue 50, maxValue 150, displayValue 100 gives fraction 0.5. Clamping keeps a
    // bouncy spring overshoot from drawing the thumb past either end.
    val fraction = ((displayValue - config.minValue) / (config.maxValue - config.minValue)).coerceIn(0f, 1f)
    val overflowRed = Color(0xFFCC4444)
    val overflowRange = config.maxValue - overflowThreshold
    // How far into the red zone the shown value is, from 0 to 1. Example: threshold 125, max 150,
    // value 137.5 gives (137.5 - 125) / 25 = 0.5.
    val overflowFraction = when {
        overflowThreshold >= config.maxValue -> 0f  // no overflow zone
        displayValue <= overflowThreshold -> 0f
        overflowRange > 0f -> ((displayValue - overflowThreshold) / overflowRange).coerceIn(0f, 1f)
        else -> 1f
    }
    val primaryColor = MaterialTheme.colorScheme.primary

    // Stacks a 48dp touch row holding track, ticks, thumb and halo, then the tick labels, then the
    // optional label.
    Column(modifier = modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Carries two separate pointer detectors: one for taps and presses, added only when
            // enabled, and one for horizontal drags. Tick and thumb offsets inside are measured
            // from its left edge.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .then(
                        if (enabled) Modifier.pointerInput(Unit) {
                            // Both the double-tap and press handlers test only horizontal distance
                            // to the thumb, because the box is just 32dp tall.
                            detectTapGestures(
                                onDoubleTap = { offset ->
                                    val thumbX = size.width *
                                        ((animatedValue.value - config.minValue) / (config.maxValue - config.minValue)).coerceIn(0f, 1f)
                                    if (abs(offset.x - thumbX) <= THUMB_TOUCH_RADIUS.toPx()) {
                                        onDoubleTap?.invoke()
                                    }
                                },
                                onPress = { offset ->
                                    val thumbX = size.width *
                                        ((animatedValue.value - config.minValue) / (config.maxValue - config.minValue)).coerceIn(0f, 1f)
                                    if (abs(offset.x - thumbX) <= THUMB_TOUCH_RADIUS.toPx()) {
                                        // Holds the halo on for as long as the finger stays down.
                                        // tryAwaitRelease returns on both release and cancel, so
                                        // the flag is always cleared afterwards.
                                        isPressed = true
                                        tryAwaitRelease()
                                        isPressed = false
                                    }
                                },
                            )
                        } else Modifier
                    )
                    .pointerInput(enabled, overflowThreshold) {
                        // Restarting on overflowThreshold refreshes the dragMax captured by the
                        // release handlers. When disabled, the block installs nothing, so drags
                        // fall through to the parent.
                        if (enabled) detectHorizontalDragGestures(
                            onDragStart = { offset ->
                                val thumbX = size.width *
                                    ((animatedValue.value - config.minValue) / (config.maxValue - config.minValue)).coerceIn(0f, 1f)
                                isDragOnThumb = abs(offset.x - thumbX) <= THUMB_TOUCH_RADIUS.toPx()
                                if (isDragOnThumb) {
                                    // Switches rendering to dragValue, which already holds the
                                    // last synced value, so the thumb does not jump.
                                    isDragging = true
                                    currentOnDragStart()
                                }
                            },
                            onDragEnd = {
                                if (isDragOnThumb) {
                                    // Cleared first so that any stray callbacks for this gesture
                                    // are ignored.
                                    isDragOnThumb = false
                                    val released = dragValue
                                    // Nearest snap tick. Example: ticks every 25 from 50 and a
                                    // release at 112 give 100, since 12 < 13. On a tie minByOrNull
                                    // keeps the earlier tick. With no snap ticks, the raw release
                                    // value stays.
                                    val snapped = config.snapTickValues.minByOrNull { abs(it - released) }?.toFloat()
                                        ?: released
                                    // Example: dragMax 125 and a release at 145 snap to 150, which
                                    // is above the limit, so the caller gets 125 and the thumb
                                    // animates from 145 to 125.
                                    if (snapped > dragMax) {
                                        // Released in the overflow zone: animate back to the drag limit
                                        isOverflowSnapping = true
                                        // Reported before the coroutine runs, so the stored value
                                        // is already at the limit while the animation plays.
                                        currentOnValueChange(dragMax)
                                        scope.launch {
                                            // Sets the animation start to the release point before
                                            // isDragging is cleared. Otherwise the display would
                                            // switch to the stale animatedValue and jump.
                                            animatedValue.snapTo(released)
                                            isDragging = false
                                            animatedValue.animateTo(dragMax, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium))
                                            dragValue = dragMax
                                            // Cleared only after the spring completes, so external
                                            // syncs are held off for the whole snap-back.
                                            isOverflowSnapping = false
                                        }
                                    } else {
                                        // Set before isDragging is cleared, so any frame drawn in
                                        // between already shows the snapped position.
                                        dragValue = snapped
                                        currentOnValueChange(snapped)
                                        scope.launch {
                                            animatedValue.snapTo(snapped)
                                            // Cleared only after snapTo, so the display switches
                                            // to an animatedValue that already holds the snapped
                                            // value.
                                            isDragging = false
                                        }
                                    }
                                    // Runs synchronously, before either launched coroutine has
                                    // finished its animation.
                                    currentOnValueChangeFinished()
                                }
                            },
                            onDragCancel = {
                                if (isDragOnThumb) {
                                    // A cancelled drag is settled exactly like a released one:
                                    // snapped, limited, reported and finished.
                                    isDragOnThumb = false
                                    val released = dragValue
                                    val snapped = config.snapTickValues.minByOrNull { abs(it - released) }?.toFloat()
                                        ?: released
                                    if (snapped > dragMax) {
                                        // Released in the overflow zone: animate back to the drag limit
                                        isOverflowSnapping = true
                                        currentOnValueChange(dragMax)
                                        scope.launch {
                                            animatedValue.snapTo(released)
                                            isDragging = false
                                            animatedValue.animateTo(dragMax, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium))
                                            dragValue = dragMax
                                            isOverflowSnapping = false
                                        }
                                    } else {
                                        dragValue = snapped
                                        currentOnValueChange(snapped)
                                        scope.launch {
                                            animatedValue.snapTo(snapped)
                                            isDragging = false
                                        }
                                    }
                                    currentOnValueChangeFinished()
                                }
                            },
                            onHorizontalDrag = { change, dragAmount ->
                                if (isDragOnThumb) {
                                    // Consumed only for drags that started on the thumb, so the
                                    // parent does not also scroll.
                                    change.consume()
                                    val range = config.maxValue - config.minValue
                                    // Example: width 1000px, range 100, drag 50px gives +5. The
                                    // clamp is to the full min..max rather than dragMax, so the
                                    // finger can move into the red zone and is pulled back only on
                                    // release.
                                    dragValue = (dragValue + dragAmount / size.width * range)
                                        .coerceIn(config.minValue, config.maxValue)
                                    // Each move reports the raw value; snapping happens only on
                                    // release.
                                    currentOnValueChange(dragValue)
                                }
                            }
                        )
                    }
            ) {
                // Half of the 32dp box, i.e. 16dp, the vertical centre line shared by track, ticks
                // and thumb.
                val centerY = maxHeight / 2
                // Ticks and track line — always shown regardless of enabled state
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .align(Alignment.Center)
                        .background(if (enabled) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f) else disabledColor)
                )
                // Red overflow zone on track, fading in just before the threshold
                if (overflowThreshold < config.maxValue && overflowFraction > 0f) {
                    // Where the threshold sits along the track, as a 0..1 share of its width.
                    val thresholdFraction = ((overflowThreshold - config.minValue) / (config.maxValue - config.minValue))
                        .coerceIn(0f, 1f)
                    // The gradient stays transparent up to a point 5% of the red span before the
                    // threshold. Example: threshold at 0.75 gives 0.75 - 0.25 * 0.05 = 0.7375.
                    val fadeStart = (thresholdFraction - (1f - thresholdFraction) * 0.05f).coerceAtLeast(0f)
                    // Opacity grows with overflowFraction, up to 0.8 when the value reaches
                    // maxValue.
                    val zoneColor = overflowRed.copy(alpha = overflowFraction * 0.8f)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .align(Alignment.Center)
                            .background(
                                Brush.horizontalGradient(
                                    0f to Color.Transparent,
                                    fadeStart to Color.Transparent,
                                    thresholdFraction to zoneColor,
                                    1f to zoneColor,
                                )
                            )
                    )
                }
                // With minor ticks shown, every snap tick is drawn at its value's position.
                // Otherwise the else branch spaces tickValues evenly by index and ignores their
                // values.
                if (config.showMinorTicks) {
                    // Every snap tick shown; labeled ticks emphasised by opacity and size
                    config.snapTickValues.forEach { tick ->
                        val tickX = maxWidth * ((tick - config.minValue) / (config.maxValue - config.minValue))
                        val isLabeled = tick in config.labeledTickValues
                        val tickWidth = if (isLabeled) 2.dp else 1.dp
                        val tickHeight = if (isLabeled) 8.dp else 5.dp
                        // Both offsets subtract half the tick's size so the tick is centred on its
                        // value and on the track line.
                        val tickOffsetX = tickX - (if (isLabeled) 1.dp else 0.5.dp)
                        val tickOffsetY = centerY - (if (isLabeled) 4.dp else 2.5.dp)
                        Box(
                            modifier = Modifier
                                .width(tickWidth)
                                .height(tickHeight)
                                .offset(tickOffsetX, tickOffsetY)
                                .background(
                                    if (!enabled) disabledTickColor
                                    else MaterialTheme.colorScheme.onSurface.copy(alpha = if (isLabeled) 0.5f else 0.3f)
                                )
                        )
                        // Red overlay on ticks inside the overflow zone
                        if (overflowThreshold < config.maxValue && tick > overflowThreshold && overflowFraction > 0f) {
                            // Drawn over the base tick, so the base still shows through where the
                            // red is faint.
                            Box(
                                modifier = Modifier
                                    .width(tickWidth)
                                    .height(tickHeight)
                                    .offset(tickOffsetX, tickOffsetY)
                                    .background(overflowRed.copy(alpha = overflowFraction * 0.8f))
                            )
                        }
                    }
                } else {
                    // Evenly spaced tick bars
                    config.tickValues.forEachIndexed { index, _ ->
                        val tickX = maxWidth * (index.toFloat() / (config.tickValues.size - 1))
                        Box(
                            modifier = Modifier
                                .width(2.dp)
                                .height(8.dp)
                                .offset(tickX - 1.dp, centerY - 4.dp)
                                .background(
                                    if (enabled) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                                    else disabledTickColor
                                )
                        )
                    }
                }
                // Thumb — always at correct value position, always visible
                val thumbX = maxWidth * fraction
                // A 6x20dp bar, offset by half its width and height so it is centred on the value
                // position.
                Box(
                    modifier = Modifier
                        .width(6.dp)
                        .height(20.dp)
                        .offset(thumbX - 3.dp, centerY - 10.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(
                            when {
                                // Disabled grey wins. Below the threshold, or with no red zone,
                                // the thumb uses the primary colour; inside the zone it blends
                                // toward red by overflowFraction.
                                !enabled -> disabledThumbColor
                                overflowThreshold >= config.maxValue || displayValue <= overflowThreshold -> primaryColor
                                else -> lerp(primaryColor, overflowRed, overflowFraction)
                            }
                        )
                )
            }
            // Halo around the thumb while pressed or dragging
            if (isDragging || isPressed) {
                // Placed in the 48dp outer box rather than the 32dp track box, so the 48dp circle
                // fits vertically. It uses the same fraction as the thumb.
                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    val haloX = maxWidth * fraction
                    // Inside the red zone the halo turns red with alpha overflowFraction * 0.25,
                    // so at the threshold itself it is almost invisible.
                    val haloColor = when {
                        !enabled -> disabledThumbColor.copy(alpha = 0.15f)
                        overflowThreshold < config.maxValue && displayValue > overflowThreshold ->
                            overflowRed.copy(alpha = overflowFraction * 0.25f)
                        else -> primaryColor.copy(alpha = 0.15f)
                    }
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .offset(x = haloX - 24.dp)
                            .clip(CircleShape)
                            .background(haloColor)
                    )
                }
            }
        }
        // Tick labels
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().padding(top = 4.dp)) {
            // Text labels get the widest slot, suffixed numbers a middle slot and bare numbers the
            // narrowest; each label is centred on its tick by subtracting half this width.
            val labelWidth = if (config.tickTextLabels != null) 56.dp
                             else if (config.labelSuffix.isNotEmpty()) 28.dp else 20.dp
            config.labeledTickValues.forEachIndexed { index, tick ->
                val labelX = maxWidth * (
                    if (config.labeledTickValues.size > 1) (tick - config.minValue) / (config.maxValue - config.minValue)
                    else index.toFloat()
                )
                Box(
                    modifier = Modifier
                        .width(labelWidth)
                        .offset(x = labelX - labelWidth / 2),
                    contentAlignment = Alignment.Center,
                ) {
                    // A label counts as near when the value is within half of an even label
                    // spacing. Example: range 100 with 5 labels gives 10, so 92 highlights the 100
                    // label.
                    val isNear = abs(currentValue - tick) <
                        (config.maxValue - config.minValue) / (config.labeledTickValues.size * 2)
                    // The text label at the same index is used if one exists; otherwise the tick
                    // value plus the suffix is shown.
                    val text = config.tickTextLabels?.getOrNull(index) ?: "$tick${config.labelSuffix}"
                    Text(
                        text,
                        color = if (enabled) {
                            if (isNear) MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
                        } else disabledTextColor,
                        fontSize = if (config.labelSuffix.isNotEmpty()) 9.sp else 10.sp,
                        fontWeight = if (isNear) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        // Label below track
        if (config.label.isNotEmpty()) {
            // Shown only when a label is configured, dimmed to 70% opacity when enabled.
            Text(
                config.label,
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                color = if (enabled) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                        else disabledTextColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Vertical slider with thumb-only dragging.
 * The 72dp lane is split into a fixed 16dp number column and a flexible slider area,
 * so tick numbers are always in the same horizontal position regardless of which is highlighted.
 */
@Composable
fun ThumbDragVerticalSlider(
    currentValue: Float,       // raw value
    sliderHeight: Dp,
    config: VerticalSliderConfig,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    modifier: Modifier = Modifier,
    overflowThreshold: Float = 125f, // ticks above this turn red
) {
    // Same drag-limit rule as the horizontal slider: with extended sizes or no red zone the limit
    // is maxValue, otherwise it is the highest snap tick at or below the threshold.
    val context = androidx.compose.ui.platform.LocalContext.current
    val extendedIconSizes = remember { getExtendedIconSizes(context) }
    val dragMax = if (extendedIconSizes || overflowThreshold >= config.maxValue) {
        config.maxValue
    } else {
        config.snapTickValues.filter { it <= overflowThreshold }.maxOrNull()?.toFloat()
            ?: config.minValue
    }
    // An out-of-range external value is clamped before it is shown. Values that clamp to the same
    // number do not retrigger the effect keyed on coerced.
    val coerced = currentValue.coerceIn(config.minValue, config.maxValue)
    // Unlike the horizontal slider, this Animatable is both the drawn value and the drag
    // accumulator.
    val animatedValue = remember { Animatable(coerced) }
    val scope = rememberCoroutineScope()
    // True while a drag that started on the thumb is in progress. Protects
    // animatedValue from LaunchedEffect(coerced) during an active drag.
    var isDragging by remember { mutableStateOf(false) }
    // True when the drag started inside the thumb's touch radius.
    var isDragOnThumb by remember { mutableStateOf(false) }
    // True while the thumb animates back from the overflow zone to the drag limit
    var isOverflowSnapping by remember { mutableStateOf(false) }

    LaunchedEffect(coerced) {
        // Skipped during a drag or snap-back, so the echoed values from onValueChange do not
        // restart the animation.
        if (!isDragging && !isOverflowSnapping) {
            animatedValue.animateTo(coerced, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium))
        }
    }

    // Outer column: label above, slider row below
    Column(
        modifier = modifier
            .width(72.dp)
            .height(sliderHeight),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Nudged up and to the right so it sits above the slider lane rather than the number
        // column.
        Text(
            config.label,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.offset(x = 10.dp, y = (-12).dp),
        )
        Row(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Tick labels — constant 16dp column so the slider's left edge is always at the same x.
            BoxWithConstraints(modifier = Modifier.width(16.dp).fillMaxHeight()) {
                // Reversed so the largest value is drawn at the top. Labels are spaced by index,
                // so they match the value-positioned minor ticks only when major ticks are evenly
                // spread over min..max.
                val ticks = config.majorTickValues.reversed()
                ticks.forEachIndexed { i, tick ->
                    val tickY = maxHeight * (i.toFloat() / (config.majorTickValues.size - 1))
                    Text(
                        tick.toString(),
                        color = if (currentValue.roundToInt() == tick) MaterialTheme.colorScheme.primary
                                else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
                        fontSize = 8.sp,
                        fontWeight = if (currentValue.roundToInt() == tick) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.End,
                        modifier = Modifier
                            .fillMaxWidth()
                            .offset(x = 4.dp, y = tickY - 6.dp),
                    )
                }
            }
            // Slider lane
            BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxHeight()
                .pointerInput(overflowThreshold) {
                    // Tracks both axes but uses only the vertical component. Drags that do not
                    // start on the thumb are never consumed.
                    detectDragGestures(
                        onDragStart  = { offset ->
                            val thumbY = size.height * (1f -
                                ((animatedValue.value - config.minValue) / (config.maxValue - config.minValue)).coerceIn(0f, 1f))
                            isDragOnThumb = abs(offset.y - thumbY) <= THUMB_TOUCH_RADIUS.toPx()
                            if (isDragOnThumb) isDragging = true
                        },
                        onDragEnd    = {
                            if (isDragOnThumb) {
                                isDragOnThumb = false
                                // The release value is read from animatedValue, which the launched
                                // snapTo calls in onDrag keep updated.
                                val released = animatedValue.value
                                val snapped = config.snapTickValues.minByOrNull { abs(it - released) }?.toFloat()
                                    ?: released
                                // No snapTo to the release point is needed here, because
                                // animatedValue already holds the dragged position when the spring
                                // to dragMax starts.
                                if (snapped > dragMax) {
                                    // Released in the overflow zone: animate back to the drag limit
                                    isOverflowSnapping = true
                                    onValueChange(dragMax)
                                    scope.launch {
                                        isDragging = false
                                        animatedValue.animateTo(dragMax, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium))
                                        // Lets the LaunchedEffect sync again only once the thumb
                                        // has settled at dragMax.
                                        isOverflowSnapping = false
                                    }
                                } else {
                                    // Unlike the horizontal slider, this reports the snapped value
                                    // before animatedValue has been moved to it.
                                    onValueChange(snapped)
                                    scope.launch {
                                        animatedValue.snapTo(snapped)
                                        isDragging = false
                                    }
                                }
                                // Called synchronously, ahead of the launched snap or spring.
                                onValueChangeFinished()
                            }
                        },
                        onDragCancel = {
                            if (isDragOnThumb) {
                                // A cancel is handled the same way as a release.
                                isDragOnThumb = false
                                val released = animatedValue.value
                                val snapped = config.snapTickValues.minByOrNull { abs(it - released) }?.toFloat()
                                    ?: released
                                if (snapped > dragMax) {
                                    // Released in the overflow zone: animate back to the drag limit
                                    isOverflowSnapping = true
                                    onValueChange(dragMax)
                                    scope.launch {
                                        isDragging = false
                                        animatedValue.animateTo(dragMax, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium))
                                        isOverflowSnapping = false
                                    }
                                } else {
                                    onValueChange(snapped)
                                    scope.launch {
                                        animatedValue.snapTo(snapped)
                                        isDragging = false
                                    }
                                }
                                onValueChangeFinished()
                            }
                        },
                        onDrag       = { change, dragAmount ->
                            if (isDragOnThumb) {
                                change.consume()
                                val range = config.maxValue - config.minValue
                                // Dragging up increases the value
                                val newValue = (animatedValue.value - dragAmount.y / size.height * range)
                                    .coerceIn(config.minValue, config.maxValue)
                                // The new value is reported immediately, while the Animatable is
                                // updated only when the launched coroutine runs.
                                scope.launch { animatedValue.snapTo(newValue) }
                                onValueChange(newValue)
                            }
                        },
                    )
                }
            ) {
                val overflowRed = Color(0xFFCC4444)
                val onSurface = MaterialTheme.colorScheme.onSurface
                val overflowRange = config.maxValue - overflowThreshold
                // Same 0..1 depth into the red zone as the horizontal slider, computed from
                // animatedValue because there is no separate drag state.
                val overflowFraction = when {
                    overflowThreshold >= config.maxValue -> 0f
                    animatedValue.value <= overflowThreshold -> 0f
                    overflowRange > 0f -> ((animatedValue.value - overflowThreshold) / overflowRange).coerceIn(0f, 1f)
                    else -> 1f
                }
                // Track
                Box(
                    modifier = Modifier.width(2.dp).fillMaxHeight().align(Alignment.Center)
                        .background(onSurface.copy(alpha = 0.3f)),
                )
                // Red overflow zone at the top of the track, fading out just below the threshold
                if (overflowThreshold < config.maxValue && overflowFraction > 0f) {
                    // Distance from the top of the lane to the threshold, as a fraction of the
                    // height.
                    val thresholdFromTop = (1f - (overflowThreshold - config.minValue) / (config.maxValue - config.minValue))
                        .coerceIn(0f, 1f)
                    // Example: min 50, max 150, threshold 125 give thresholdFromTop 0.25 and zone
                    // height 0.25 + 0.75 * 0.05 = 0.2875. Solid red then runs to 0.25 / 0.2875 ≈
                    // 0.87 of the zone and fades below that.
                    val zoneHeight = (thresholdFromTop + (1f - thresholdFromTop) * 0.05f).coerceAtMost(1f)
                    val zoneColor = overflowRed.copy(alpha = overflowFraction * 0.8f)
                    Box(
                        modifier = Modifier.width(2.dp).fillMaxHeight(zoneHeight).align(Alignment.TopCenter)
                            .background(
                                Brush.verticalGradient(
                                    0f to zoneColor,
                                    (thresholdFromTop / zoneHeight).coerceIn(0f, 1f) to zoneColor,
                                    1f to Color.Transparent,
                                )
                            ),
                    )
                }
                // Minor ticks
                config.minorTickValues.forEach { tick ->
                    if (tick !in config.majorTickValues) {
                        // Positioned by value, minValue at the bottom; half the 1dp height is
                        // subtracted to centre the tick.
                        val tickY = maxHeight * (1f - (tick - config.minValue) / (config.maxValue - config.minValue))
                        Box(
                            modifier = Modifier.width(4.dp).height(1.dp).align(Alignment.TopCenter)
                                .offset(y = tickY - 0.5.dp)
                                .background(onSurface.copy(alpha = 0.3f)),
                        )
                        // Red overlay only on ticks above the threshold, and only while the value
                        // is in the zone.
                        if (overflowThreshold < config.maxValue && tick > overflowThreshold && overflowFraction > 0f) {
                            Box(
                                modifier = Modifier.width(4.dp).height(1.dp).align(Alignment.TopCenter)
                                    .offset(y = tickY - 0.5.dp)
                                    .background(overflowRed.copy(alpha = overflowFraction * 0.8f)),
                            )
                        }
                    }
                }
                // Major ticks
                config.majorTickValues.reversed().forEachIndexed { i, tick ->
                    val tickY = maxHeight * (i.toFloat() / (config.majorTickValues.size - 1))
                    Box(
                        modifier = Modifier.width(8.dp).height(2.dp).align(Alignment.TopCenter)
                            .offset(y = tickY - 1.dp)
                            .background(onSurface.copy(alpha = 0.5f)),
                    )
                    if (overflowThreshold < config.maxValue && tick > overflowThreshold && overflowFraction > 0f) {
                        Box(
                            modifier = Modifier.width(8.dp).height(2.dp).align(Alignment.TopCenter)
                                .offset(y = tickY - 1.dp)
                                .background(overflowRed.copy(alpha = overflowFraction * 0.8f)),
                        )
                    }
                }
                // Thumb: minValue at the bottom, maxValue at the top
                val thumbY = maxHeight *
                    (1f - (animatedValue.value - config.minValue) / (config.maxValue - config.minValue)).coerceIn(0f, 1f)
                val primary = MaterialTheme.colorScheme.primary
                // Blends from primary toward red by overflowFraction once the value passes the
                // threshold.
                val thumbColor = if (overflowThreshold < config.maxValue && animatedValue.value > overflowThreshold) {
                    lerp(primary, overflowRed, overflowFraction)
                } else primary
                // A halo appears only during a thumb drag; this slider has no separate press
                // state.
                if (isDragging) {
                    Box(
                        modifier = Modifier.size(48.dp).align(Alignment.TopCenter)
                            .offset(y = thumbY - 24.dp)
                            .clip(CircleShape)
                            .background(thumbColor.copy(alpha = 0.15f)),
                    )
                }
                // A 20x6dp bar, offset by half its height so it is centred on thumbY.
                Box(
                    modifier = Modifier.width(20.dp).height(6.dp).align(Alignment.TopCenter)
                        .offset(y = thumbY - 3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(thumbColor),
                )
            }
        }
    }
}
