/*
 * Turns the edit dialog's state into a saved AppCustomization for one app. When invoked, it first
 * brings the cached icon variants for the app's package in line with the chosen shape and tint,
 * creating or deleting the shaped, background-tinted and shaped background-tinted files. It then
 * reads each state value, maps values that match a default to null, and hands the resulting record
 * to onSave. Errors from icon generation are swallowed, so the record is still saved, but the
 * delete calls are not wrapped.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.helpers.deleteBgTintedIcon
import com.calvovio.launcher314.helpers.deleteShapedBgTintedIcon
import com.calvovio.launcher314.helpers.deleteShapedIcon
import com.calvovio.launcher314.helpers.generateBgTintedIcon
import com.calvovio.launcher314.helpers.generateShapedBgTintedIcon
import com.calvovio.launcher314.helpers.generateShapedIcon
import kotlin.math.roundToInt

/**
 * All MutableState fields are read only inside invoke, so the saved record reflects the state at
 * the moment of the call. globalIconSizePercent and globalIconTextSizePercent are plain ints that
 * act as the defaults the per-app sliders are compared against.
 */
class ApplyCustomizationAction(
    private val context: Context,
    private val appInfo: HomeAppInfo,
    private val currentCustomization: AppCustomization?,
    private val onSave: (AppCustomization) -> Unit,
    private val selectedShapeExp: MutableState<String?>,
    private val tintBackgroundOnly: MutableState<Boolean>,
    private val selectedTintColor: MutableState<Long?>,
    private val tintIntensity: MutableState<Float>,
    private val selectedSizePercent: MutableState<Float>,
    private val customLabel: MutableState<String>,
    private val hideLabel: MutableState<Boolean>,
    private val customIconPath: MutableState<String?>,
    private val globalIconSizePercent: Int,
    private val selectedTextSizePercent: MutableState<Float>,
    private val globalIconTextSizePercent: Int,
    private val selectedFontId: MutableState<String?>,
    private val selectedLabelColor: MutableState<Long?>,
    private val labelColorIntensity: MutableState<Float>,
    private val selectedIconPackName: MutableState<String?>,
    private val detachedFromGrid: MutableState<Boolean>,
    private val hideSourceBadge: MutableState<Boolean>,
    private val iconText: MutableState<String>,
    private val iconTextColor: MutableState<Long?>,
    private val iconTextColorIntensity: MutableState<Float>,
    private val iconTextFontId: MutableState<String>,
    private val iconAsTextSizeSp: MutableState<Int?>,
    private val useOriginalIcon: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The icon files are updated before onSave runs, so they are already in place when the new
     * record is delivered.
     */
    override fun invoke() {
        // Generate shaped icon if a shape is selected
        if (selectedShapeExp.value != null) {
            // If generation throws, the shape is still saved in shapeExp even though no shaped
            // file was produced.
            try {
                generateShapedIcon(context, appInfo.packageName, selectedShapeExp.value!!)
            } catch (_: Exception) {}
        } else {
            // With no shape chosen, any shaped file left from an earlier save is removed for this
            // package.
            deleteShapedIcon(context, appInfo.packageName)
        }
        // Generate background-tinted icon if applicable
        if (tintBackgroundOnly.value && selectedTintColor.value != null) {
            try {
                // The slider percentage becomes a fraction (75 gives 0.75), and the Long colour is
                // cut to its low 32 bits by toInt, so 0xFFFF0000L becomes -65536.
                generateBgTintedIcon(context, appInfo.packageName, selectedTintColor.value!!.toInt(), tintIntensity.value / 100f)
            } catch (_: Exception) {}
            // Also generate a shaped variant if a shape is selected
            if (selectedShapeExp.value != null) {
                try {
                    // The same colour and fraction are applied on top of the chosen shape.
                    generateShapedBgTintedIcon(context, appInfo.packageName, selectedShapeExp.value!!, selectedTintColor.value!!.toInt(), tintIntensity.value / 100f)
                } catch (_: Exception) {}
            } else {
                // When tinted without a shape, a stale shaped tinted file is removed so it cannot
                // outlive the shape choice.
                deleteShapedBgTintedIcon(context, appInfo.packageName)
            }
        } else {
            // With no background tint, both tinted variants are removed.
            deleteBgTintedIcon(context, appInfo.packageName)
            deleteShapedBgTintedIcon(context, appInfo.packageName)
        }

        // A slider value of 99.6 rounds to 100, and if the global size is 100 it becomes null,
        // meaning follow the global size.
        val saveSize: Int? = selectedSizePercent.value.roundToInt().takeIf { it != globalIconSizePercent }
        val saveIntensity: Int? = tintIntensity.value.roundToInt()
        // A label of only spaces is saved as null rather than as a blank label.
        val saveLabel: String? = customLabel.value.takeIf { it.isNotBlank() }
        val saveHideLabel: Boolean = hideLabel.value
        val saveIconPath: String? = customIconPath.value
        val saveTintColor: Long? = selectedTintColor.value
        // The mode is always SrcAtop when a colour exists and null otherwise.
        val saveTintMode: String? = if (selectedTintColor.value != null) "SrcAtop" else null
        // Intensity is stored only with a colour and only when it differs from 100: 80 stays 80,
        // while 100 becomes null.
        val saveIntensityCustom: Int? = if (selectedTintColor.value != null && saveIntensity != 100) saveIntensity else null
        val saveTintBgOnly: Boolean = tintBackgroundOnly.value
        val saveShapeExp: String? = selectedShapeExp.value
        val saveSizePercent: Int? = if (saveSize != globalIconSizePercent) saveSize else null
        // This follows the same rule as the icon size, compared against the global text size.
        val saveTextSizePercent: Int? = selectedTextSizePercent.value.roundToInt().takeIf { it != globalIconTextSizePercent }
        val saveFontId: String? = selectedFontId.value
        val saveLabelColor: Long? = selectedLabelColor.value
        // Label colour intensity is kept only when a label colour is set and the value is not 100.
        val saveLabelColorIntensity: Int? = if (selectedLabelColor.value != null) labelColorIntensity.value.roundToInt().takeIf { it != 100 } else null
        val saveIconPack: String? = selectedIconPackName.value
        val saveHideSrcBadge: Boolean = hideSourceBadge.value
        val saveDetached: Boolean = detachedFromGrid.value
        // The position and scale are not edited here. They are carried over from the existing
        // customization, or null if there is none.
        val saveDetachedX: Float? = currentCustomization?.detachedX
        val saveDetachedY: Float? = currentCustomization?.detachedY
        val saveDetachedScaleX: Float? = currentCustomization?.detachedScaleX
        val saveDetachedScaleY: Float? = currentCustomization?.detachedScaleY
        // Blank icon text is saved as null.
        val saveIconText: String? = iconText.value.takeIf { it.isNotBlank() }
        val saveIconTextColor: Long? = iconTextColor.value
        // This follows the same rule as the label colour intensity, applied to the icon text
        // colour.
        val saveIconTextColorIntensity: Int? = if (iconTextColor.value != null) iconTextColorIntensity.value.roundToInt().takeIf { it != 100 } else null
        val saveIconTextFontId: String? = iconTextFontId.value
        // ConfirmIconTextSizeAction only ever sets this to a value in 1..999 or to null.
        val saveIconAsTextSizeSp: Int? = iconAsTextSizeSp.value
        val saveUseOriginalIcon: Boolean = useOriginalIcon.value

        val customization = AppCustomization(
                    customLabel = saveLabel,
                    hideLabel = saveHideLabel,
                    customIconPath = saveIconPath,
                    tintColor = saveTintColor,
                    tintMode = saveTintMode,
                    tintIntensity = saveIntensityCustom,
                    tintBackgroundOnly = saveTintBgOnly,
                    shapeExp = saveShapeExp,
                    sizePercent = saveSizePercent,
                    textSizePercent = saveTextSizePercent,
                    fontId = saveFontId,
                    labelColor = saveLabelColor,
                    labelColorIntensity = saveLabelColorIntensity,
                    iconPackPackage = saveIconPack,
                    hideSourceBadge = saveHideSrcBadge,
                    detachedFromGrid = saveDetached,
                    detachedX = saveDetachedX,
                    detachedY = saveDetachedY,
                    detachedScaleX = saveDetachedScaleX,
                    detachedScaleY = saveDetachedScaleY,
                    iconText = saveIconText,
                    iconTextColor = saveIconTextColor,
                    iconTextColorIntensity = saveIconTextColorIntensity,
                    iconTextFontId = saveIconTextFontId,
                    iconAsTextSizeSp = saveIconAsTextSizeSp,
                    useOriginalIcon = saveUseOriginalIcon
                )
        // A new record is built on every call, and only the four detached geometry values come
        // from currentCustomization.
        onSave(customization)
    }
}
