/*
 * Returns each per-folder customization state it holds to a default in one call, then deletes the
 * folder's saved custom icon image. Label, shape, tint, font, label color and icon path go back to
 * empty or null, both intensities return to 100, and the icon and text sizes fall back to the
 * global percentages clamped into their slider ranges. The icon version counter is bumped, not
 * reset, so anything keyed on it sees a change even though the path is now null.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.getCustomIconsDir
import com.calvovio.launcher314.ui.components.HorizontalSliderConfig
import com.calvovio.launcher314.ui.components.SliderConfigs
import java.io.File

internal class ResetFolderCustomizationAction(
    private val globalIconSizePercent: Int,
    private val perAppIconCfg: HorizontalSliderConfig,
    private val globalIconTextSizePercent: Int,
    private val context: Context,
    private val folderId: String,
    private val customLabel: MutableState<String>,
    private val hideLabel: MutableState<Boolean>,
    private val selectedShapeExp: MutableState<String?>,
    private val selectedTintColor: MutableState<Long?>,
    private val tintIntensity: MutableState<Float>,
    private val selectedSizePercent: MutableState<Float>,
    private val selectedTextSizePercent: MutableState<Float>,
    private val selectedFontId: MutableState<String?>,
    private val selectedLabelColor: MutableState<Long?>,
    private val labelColorIntensity: MutableState<Float>,
    private val customIconPath: MutableState<String?>,
    private val customIconVersion: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        setCustomLabel(customLabel, "")
        setHideLabel(hideLabel, false)
        setSelectedShapeExp(selectedShapeExp, null)
        setSelectedTintColor(selectedTintColor, null)
        setTintIntensity(tintIntensity, 100f)
        // The clamp keeps the global size inside the per-app slider limits; with limits of 50 to
        // 120, for example, a global value of 150 resets to 120 and a value of 80 stays 80.
        setSelectedSizePercent(selectedSizePercent, globalIconSizePercent.toFloat().coerceIn(perAppIconCfg.minValue, perAppIconCfg.maxValue))
        setSelectedTextSizePercent(selectedTextSizePercent, globalIconTextSizePercent.toFloat().coerceIn(SliderConfigs.iconTextSize.minValue, SliderConfigs.iconTextSize.maxValue))
        setSelectedFontId(selectedFontId, null)
        setSelectedLabelColor(selectedLabelColor, null)
        setLabelColorIntensity(labelColorIntensity, 100f)
        setCustomIconPath(customIconPath, null)
        // Incrementing makes the version differ from its value before the reset; for example, 3
        // becomes 4.
        setCustomIconVersion(customIconVersion, getCustomIconVersion(customIconVersion) + 1)
        // The icon is found by folder id as folder_<id>.png in the custom icons directory. All the
        // states are reset first, so they are back at their defaults even if this file step
        // throws.
        val iconFile = File(getCustomIconsDir(context), "folder_${folderId}.png")
        if (iconFile.exists()) iconFile.delete()
    }
}
