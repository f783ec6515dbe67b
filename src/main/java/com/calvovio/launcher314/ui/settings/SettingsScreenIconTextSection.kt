/*
 * Composable content for the icon and text section of a settings column. It reads the size, shape,
 * background color and intensity states and passes them, with change handlers, to
 * IconTextPersonalizationCard. Each handler first writes the new value into its MutableState, then
 * persists it through a Context setter, then clears shaped icons. The size handler is remembered
 * in the composer, keyed on the size state object, while the other three handlers are new lambdas
 * on every run.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.calvovio.launcher314.data.setGlobalIconBgColor
import com.calvovio.launcher314.data.setGlobalIconBgIntensity
import com.calvovio.launcher314.data.setGlobalIconShape
import com.calvovio.launcher314.helpers.clearBgColorShapedIcons
import com.calvovio.launcher314.helpers.clearGlobalShapedIcons

internal class SettingsScreenIconTextSection(
    private val iconTextSizePercent: MutableFloatState,
    private val onFontsClick: () -> Unit,
    private val onIconPacksClick: () -> Unit,
    private val globalIconShape: MutableState<String>,
    private val context: Context,
    private val globalIconBgColor: MutableState<Int?>,
    private val globalIconBgIntensity: MutableState<Int>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        collapsibleSection: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skips the whole body and keeps the previous output when the changed flags match the
        // masked pattern and the composer allows skipping.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace markers are emitted only while a trace is active, and this start must stay
            // paired with the end call below.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1143097732,
                    changed,
                    -1,
                    "com.calvovio.launcher314.ui.settings.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:312)",
                )
            }
            val iconTextSize = iconTextSizePercent.floatValue
            // Reuse the size callback across recompositions while the state object stays the same
            composer.startReplaceableGroup(848273313)
            // composer.changed is true when a different state object arrives than last time, which
            // forces a new callback that writes to that object.
            val sizeStateChanged = composer.changed(iconTextSizePercent)
            var onIconTextSizeChanged: Any? = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered in this slot yet, as on the first
            // composition.
            if (sizeStateChanged || onIconTextSizeChanged === Composer.Empty) {
                val callback: (Float) -> Unit = { iconTextSizePercent.floatValue = it }
                onIconTextSizeChanged = callback
                composer.updateRememberedValue(onIconTextSizeChanged)
            }
            // The cast holds because this slot only ever stores the (Float) -> Unit built above.
            @Suppress("UNCHECKED_CAST")
            val sizeCallback = onIconTextSizeChanged as (Float) -> Unit
            // Closes the group opened for the remembered callback; start and end calls must stay
            // balanced.
            composer.endReplaceableGroup()
            IconTextPersonalizationCard(
                iconTextSize,
                sizeCallback,
                onFontsClick,
                onIconPacksClick,
                globalIconShape.value,
                {
                    // A shape change clears both the global and the background-color shaped icons,
                    // while the color and intensity handlers below clear only the background-color
                    // set.
                    globalIconShape.value = it
                    context.setGlobalIconShape(it)
                    context.clearGlobalShapedIcons()
                    context.clearBgColorShapedIcons()
                },
                globalIconBgColor.value,
                {
                    // The color may be null, and null is stored and persisted as given.
                    globalIconBgColor.value = it
                    context.setGlobalIconBgColor(it)
                    context.clearBgColorShapedIcons()
                },
                globalIconBgIntensity.value,
                {
                    // Intensity follows the same order as color: update state, persist, then clear
                    // the background-color shaped icons.
                    globalIconBgIntensity.value = it
                    context.setGlobalIconBgIntensity(it)
                    context.clearBgColorShapedIcons()
                },
                composer,
                0,
                0,
            )
            // Ends the trace section under the same check that started it.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
