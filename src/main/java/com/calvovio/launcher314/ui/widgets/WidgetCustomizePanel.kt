package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Autorenew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.calvovio.launcher314.data.getWidgetCornerRadiusPercent
import com.calvovio.launcher314.data.getWidgetFontScalePercent
import com.calvovio.launcher314.data.getWidgetPaddingPercent
import com.calvovio.launcher314.data.getWidgetRoundedCornersEnabled
import com.calvovio.launcher314.ui.components.SliderConfigs
import com.calvovio.launcher314.ui.components.ThumbDragHorizontalSlider

@Composable
private fun PanelSlider(
    title: String,
    value: Float,
    config: com.calvovio.launcher314.ui.components.HorizontalSliderConfig,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    onReset: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f), fontWeight = FontWeight.Medium)
        TextButton(onClick = onReset) { Text("Reset") }
    }
    ThumbDragHorizontalSlider(
        value = value,
        config = config,
        onValueChange = onValueChange,
        onDragEnd = onValueChangeFinished,
        onDoubleTap = onReset
    )
}

/**
 * Per-widget (or per-stack) look: text size, spacing and corners, each defaulting to the global
 * setting; a stack also has its slideshow. Save hands [onSave] each value, or null where it equals
 * the global one, and for a stack first hands [onSaveSlideshow] (enabled, interval in seconds).
 */
@Composable
fun WidgetCustomizePanel(
    widget: PlacedWidget,
    onSave: (font: Int?, spacing: Int?, corner: Int?) -> Unit,
    onSaveSlideshow: (Boolean, Int) -> Unit,
    onDismiss: () -> Unit,
    isStack: Boolean = widget.stackId != null
) {
    val context = LocalContext.current
    val globalFontScalePercent = remember { getWidgetFontScalePercent(context) }
    val globalPaddingPercent = remember { getWidgetPaddingPercent(context) }
    val globalRounded = remember { getWidgetRoundedCornersEnabled(context) }
    val globalCornerRadiusPercent = remember { if (globalRounded) getWidgetCornerRadiusPercent(context) else 0 }

    val fontScaleState = remember(widget) { mutableFloatStateOf((widget.fontScalePercent ?: globalFontScalePercent).toFloat()) }
    val spacingState = remember(widget) { mutableFloatStateOf((widget.paddingPercent ?: globalPaddingPercent).toFloat()) }
    val cornerPercentState = remember(widget) { mutableFloatStateOf((widget.cornerRadiusPercent ?: globalCornerRadiusPercent).toFloat()) }
    val roundedEnabledState = remember(widget) { mutableStateOf(getCornerPercent(cornerPercentState) > 0f) }
    val slideshowEnabledState = remember(widget) { mutableStateOf(widget.stackSlideshowEnabled) }
    val slideshowIntervalState = remember(widget) { mutableFloatStateOf(widget.stackSlideshowIntervalSec.toFloat()) }
    val expandedSectionState = remember(widget) { mutableIntStateOf(0) }

    val save = SaveSettingsAction(
        isStack, onSaveSlideshow, onSave, globalFontScalePercent, globalPaddingPercent, globalCornerRadiusPercent,
        fontScaleState, spacingState, roundedEnabledState, cornerPercentState, slideshowEnabledState,
        slideshowIntervalState
    )

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(24.dp), tonalElevation = 6.dp) {
            Column(Modifier.verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(if (isStack) "Stack settings" else "Widget settings", style = MaterialTheme.typography.titleLarge)
                PanelSlider(
                    "Text size", getFontScale(fontScaleState), SliderConfigs.widgetTextSize,
                    FontScaleUpdater(fontScaleState), EmptyFontScaleAction(),
                    FontScaleReset(globalFontScalePercent, fontScaleState)
                )
                PanelSlider(
                    "Spacing", getSpacing(spacingState), SliderConfigs.widgetPadding,
                    SpacingUpdater(spacingState), EmptySpacingAction(),
                    SpacingReset(globalPaddingPercent, spacingState)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Rounded corners", modifier = Modifier.weight(1f), fontWeight = FontWeight.Medium)
                    Switch(
                        checked = getRoundedEnabled(roundedEnabledState),
                        onCheckedChange = RoundedEnabledToggle(globalCornerRadiusPercent, roundedEnabledState, cornerPercentState)
                    )
                }
                if (getRoundedEnabled(roundedEnabledState)) {
                    PanelSlider(
                        "Corner roundness", getCornerPercent(cornerPercentState), SliderConfigs.cornerRoundness,
                        CornerPercentUpdater(cornerPercentState), EmptyCornerAction(),
                        CornerReset(globalCornerRadiusPercent, cornerPercentState)
                    )
                }
                if (isStack) {
                    val stackColor = MaterialTheme.colorScheme.onSurface
                    val strike = StackLineDrawer(stackColor)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = ExpandedSectionToggle(expandedSectionState))
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Outlined.Autorenew,
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .drawWithContent {
                                    drawContent()
                                    if (!getSlideshowEnabled(slideshowEnabledState)) strike()
                                }
                        )
                        Text("Slideshow", modifier = Modifier.padding(start = 12.dp), fontWeight = FontWeight.Medium)
                    }
                    AnimatedContent(
                        targetState = getExpandedSection(expandedSectionState),
                        transitionSpec = SectionContentTransform(),
                        label = "stackSection"
                    ) { section ->
                        if (section == 2) {
                            Column {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text("Play slideshow", modifier = Modifier.weight(1f))
                                    Switch(
                                        checked = getSlideshowEnabled(slideshowEnabledState),
                                        onCheckedChange = SlideshowEnabledUpdater(slideshowEnabledState)
                                    )
                                }
                                Text("Interval")
                                ThumbDragHorizontalSlider(
                                    value = getSlideshowInterval(slideshowIntervalState),
                                    config = SliderConfigs.widgetSlideshowInterval,
                                    onValueChange = SlideshowIntervalUpdater(slideshowIntervalState),
                                    onDragEnd = EmptySlideshowIntervalAction()
                                )
                            }
                        }
                    }
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    TextButton(onClick = save) { Text("Save") }
                }
            }
        }
    }
}
