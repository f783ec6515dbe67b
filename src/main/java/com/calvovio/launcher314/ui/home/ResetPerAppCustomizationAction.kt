/*
 * Resets every per-app icon and label choice held in the given Compose states, then removes the
 * app's saved custom icon image. Text and flags become empty or false, optional picks become null,
 * and both intensities become 100. The icon and text size percents take the global values, clamped
 * into their slider ranges.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.getCustomIconsDir
import com.calvovio.launcher314.ui.components.HorizontalSliderConfig
import com.calvovio.launcher314.ui.components.SliderConfigs
import java.io.File

internal class ResetPerAppCustomizationAction(
    private val globalIconSizePercent: Int,
    private val perAppIconCfg: HorizontalSliderConfig,
    private val globalIconTextSizePercent: Int,
    private val context: Context,
    private val appInfo: HomeAppInfo,
    private val customLabel: MutableState<String>,
    private val hideLabel: MutableState<Boolean>,
    private val selectedShapeExp: MutableState<String?>,
    private val selectedTintColor: MutableState<Long?>,
    private val tintIntensity: MutableState<Float>,
    private val tintBackgroundOnly: MutableState<Boolean>,
    private val selectedSizePercent: MutableState<Float>,
    private val customIconPath: MutableState<String?>,
    private val selectedIconPackName: MutableState<String?>,
    private val selectedTextSizePercent: MutableState<Float>,
    private val selectedFontId: MutableState<String?>,
    private val selectedLabelColor: MutableState<Long?>,
    private val labelColorIntensity: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        customLabel.value = ""
        hideLabel.value = false
        selectedShapeExp.value = null
        selectedTintColor.value = null
        tintIntensity.value = 100f
        tintBackgroundOnly.value = false
        // The global size is clamped to the per-app slider range, so the slider never starts off
        // its track; for example, a global 150 with a range of 50..120 gives 120.
        selectedSizePercent.value = globalIconSizePercent.toFloat().coerceIn(perAppIconCfg.minValue, perAppIconCfg.maxValue)
        customIconPath.value = null
        selectedIconPackName.value = null
        // This uses the same clamp, against the shared icon text size slider bounds.
        selectedTextSizePercent.value = globalIconTextSizePercent.toFloat().coerceIn(
            SliderConfigs.iconTextSize.minValue,
            SliderConfigs.iconTextSize.maxValue
        )
        selectedFontId.value = null
        selectedLabelColor.value = null
        labelColorIntensity.value = 100f
        val customIconsDir = getCustomIconsDir(context)
        // The custom icon is stored under the package name, for example com.example.app.png inside
        // the custom icons directory.
        val file = File(customIconsDir, "${appInfo.packageName}.png")
        // Deletion is only attempted when a custom icon was saved.
        if (file.exists()) file.delete()
    }
}
