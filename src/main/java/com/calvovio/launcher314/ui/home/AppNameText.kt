/*
 * Draws a home app's name as translucent white Compose text.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calvovio.launcher314.data.HomeAppInfo

internal class AppNameText(private val appInfo: HomeAppInfo) {
    @Composable
    fun Content() {
        Text(
            text = appInfo.name,
            color = Color.White.copy(alpha = 0.3f)
        )
    }
}
