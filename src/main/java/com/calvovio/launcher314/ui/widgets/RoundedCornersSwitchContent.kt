/*
 * Composable slot that draws a compact switch bound to the rounded-corners state; each change goes
 * through RoundedCornersSwitchHandler, which updates the state, persists it and refreshes widget
 * corners.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Suppress("LongMethod", "unused")
internal class RoundedCornersSwitchContent(
    private val roundedCornersEnabled: MutableState<Boolean>,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Switch(
            checked = roundedCornersEnabled.roundedCornersEnabledState,
            onCheckedChange = RoundedCornersSwitchHandler(context, roundedCornersEnabled),
            modifier = Modifier
                .height(20.dp)
                .graphicsLayer(scaleX = 0.75f, scaleY = 0.75f)
        )
    }
}
