/*
 * Keeps the wallpaper editor's undo and redo history. The 22 edit states are read into one
 * DeviceWallpaperEdit, the entries live in a SnapshotStateList, and historyIdx names the entry now
 * on screen. commitEdit, recordEditHistory and doReset add entries through pushEdit, which first
 * cuts off the redo entries; wallpaperEditorUndo and wallpaperEditorRedo only move historyIdx and
 * copy that entry back into the states through restoreEdit. The caller owns every state and the
 * canUndo and canRedo flags, and those flags are the only thing that keeps the index inside the
 * list.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.ColorMatrix
import com.calvovio.launcher314.data.DeviceWallpaperEdit

/** Reads the 22 edit states into one [DeviceWallpaperEdit]. */
internal fun snapshotEdit(
    scale: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState,
    rotation: MutableIntState, flipH: MutableState<Boolean>, flipV: MutableState<Boolean>,
    cropL: MutableFloatState, cropT: MutableFloatState, cropR: MutableFloatState, cropB: MutableFloatState,
    brightness: MutableIntState, contrast: MutableIntState, saturation: MutableIntState,
    exposure: MutableIntState, highlights: MutableIntState, shadows: MutableIntState,
    tint: MutableIntState, temperature: MutableIntState, sharpness: MutableIntState,
    blur: MutableIntState, vignette: MutableIntState, filter: MutableState<String>,
): DeviceWallpaperEdit = DeviceWallpaperEdit(
    rotation.intValue, scale.floatValue, offsetX.floatValue, offsetY.floatValue, flipH.value, flipV.value,
    cropL.floatValue, cropT.floatValue, cropR.floatValue, cropB.floatValue,
    brightness.intValue, contrast.intValue, saturation.intValue, exposure.intValue, highlights.intValue,
    shadows.intValue, tint.intValue, temperature.intValue, sharpness.intValue, blur.intValue, vignette.intValue,
    filter.value,
)

/**
 * Gives the same result as snapshotEdit with the same argument order. It only forwards, so a
 * change to how the snapshot is built belongs in snapshotEdit.
 */
internal fun WallpaperEditorScreenSnapshotEdit(
    scale: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState,
    rotation: MutableIntState, flipH: MutableState<Boolean>, flipV: MutableState<Boolean>,
    cropL: MutableFloatState, cropT: MutableFloatState, cropR: MutableFloatState, cropB: MutableFloatState,
    brightness: MutableIntState, contrast: MutableIntState, saturation: MutableIntState,
    exposure: MutableIntState, highlights: MutableIntState, shadows: MutableIntState,
    tint: MutableIntState, temperature: MutableIntState, sharpness: MutableIntState,
    blur: MutableIntState, vignette: MutableIntState, filter: MutableState<String>,
): DeviceWallpaperEdit = snapshotEdit(
    scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB, brightness, contrast,
    saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter,
)

/**
 * Records the edit as it stands after a change: drops the redo entries past [historyIdx], appends the
 * snapshot and points the index at it, so history[historyIdx] is always the state on screen.
 */
internal fun commitEdit(
    history: SnapshotStateList<DeviceWallpaperEdit>,
    scale: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState,
    rotation: MutableIntState, flipH: MutableState<Boolean>, flipV: MutableState<Boolean>,
    cL: MutableFloatState, cT: MutableFloatState, cR: MutableFloatState, cB: MutableFloatState,
    brightness: MutableIntState, contrast: MutableIntState, saturation: MutableIntState,
    exposure: MutableIntState, highlights: MutableIntState, shadows: MutableIntState,
    tint: MutableIntState, temperature: MutableIntState, sharpness: MutableIntState,
    blur: MutableIntState, vignette: MutableIntState, filter: MutableState<String>,
    historyIdx: MutableIntState,
) {
    // There is no equality check here, unlike recordEditHistory, so every call adds an entry even
    // when nothing changed. Each call is one undo step.
    pushEdit(
        history, historyIdx,
        snapshotEdit(scale, offsetX, offsetY, rotation, flipH, flipV, cL, cT, cR, cB, brightness, contrast,
            saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter),
    )
}

/**
 * Value form of [commitEdit], used by the sliders at drag start and end. A snapshot equal to the
 * current entry adds nothing, so the drag start does not leave an empty undo step.
 */
internal fun recordEditHistory(
    history: SnapshotStateList<DeviceWallpaperEdit>,
    scale: Float, offsetX: Float, offsetY: Float, rotation: Int, flipH: Boolean, flipV: Boolean,
    cropL: Float, cropT: Float, cropR: Float, cropB: Float,
    brightness: Int, contrast: Int, saturation: Int, exposure: Int, highlights: Int,
    shadows: Int, tint: Int, temperature: Int, sharpness: Int, blur: Int, vignette: Int, filter: String,
    historyIdx: MutableIntState,
) {
    // The constructor takes rotation first, then scale and the offsets. This is the same order
    // snapshotEdit uses, not this function's parameter order.
    val edit = DeviceWallpaperEdit(
        rotation, scale, offsetX, offsetY, flipH, flipV, cropL, cropT, cropR, cropB, brightness, contrast,
        saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter,
    )
    // getOrNull turns an empty history or an index past the end into null, which never equals
    // edit. Those cases fall through to pushEdit instead of throwing. A drag that starts and ends
    // on the same values compares equal and adds no entry.
    if (history.getOrNull(historyIdx.intValue) == edit) return
    pushEdit(history, historyIdx, edit)
}

/**
 * Both commit paths go through this one function, so the redo cut and the index update stay
 * together.
 */
private fun pushEdit(history: SnapshotStateList<DeviceWallpaperEdit>, historyIdx: MutableIntState, edit: DeviceWallpaperEdit) {
    // Entries after the current one are redo history, and a new edit makes them unreachable. With
    // size 5 and index 2, entries 3 and 4 are removed and the add puts the new edit at 3. At the
    // last entry (index 4, size 5) the test 5 < 5 fails and nothing is removed; an empty list with
    // index 0 behaves the same way.
    if (historyIdx.intValue + 1 < history.size) history.removeRange(historyIdx.intValue + 1, history.size)
    history.add(edit)
    // The index is taken from the size, not from index + 1, so it lands on the new entry even if
    // it pointed past the end. With index 7 and size 3, the add makes size 4 and the index becomes
    // 3.
    historyIdx.intValue = history.size - 1
}

/**
 * Does the inverse of snapshotEdit by writing each field of e into its matching state. Field names
 * differ from the parameter names (rotationDegrees goes to rotation, cropLeft to cropL and so on),
 * so a new edit field must be added here and in snapshotEdit together.
 */
private fun restoreEdit(
    e: DeviceWallpaperEdit,
    scale: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState,
    rotation: MutableIntState, flipH: MutableState<Boolean>, flipV: MutableState<Boolean>,
    cropL: MutableFloatState, cropT: MutableFloatState, cropR: MutableFloatState, cropB: MutableFloatState,
    brightness: MutableIntState, contrast: MutableIntState, saturation: MutableIntState,
    exposure: MutableIntState, highlights: MutableIntState, shadows: MutableIntState,
    tint: MutableIntState, temperature: MutableIntState, sharpness: MutableIntState,
    blur: MutableIntState, vignette: MutableIntState, filter: MutableState<String>,
) {
    scale.floatValue = e.scale; offsetX.floatValue = e.offsetX; offsetY.floatValue = e.offsetY
    rotation.intValue = e.rotationDegrees; flipH.value = e.flipH; flipV.value = e.flipV
    cropL.floatValue = e.cropLeft; cropT.floatValue = e.cropTop; cropR.floatValue = e.cropRight; cropB.floatValue = e.cropBottom
    brightness.intValue = e.brightness; contrast.intValue = e.contrast; saturation.intValue = e.saturation
    exposure.intValue = e.exposure; highlights.intValue = e.highlights; shadows.intValue = e.shadows
    tint.intValue = e.tint; temperature.intValue = e.temperature; sharpness.intValue = e.sharpness
    blur.intValue = e.blur; vignette.intValue = e.vignette; filter.value = e.filter
}

/** Steps back one history entry and puts its values into the states. */
internal fun wallpaperEditorUndo(
    history: SnapshotStateList<DeviceWallpaperEdit>, canUndo: State<Boolean>, historyIdx: MutableIntState,
    scale: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState,
    rotation: MutableIntState, flipH: MutableState<Boolean>, flipV: MutableState<Boolean>,
    cropL: MutableFloatState, cropT: MutableFloatState, cropR: MutableFloatState, cropB: MutableFloatState,
    brightness: MutableIntState, contrast: MutableIntState, saturation: MutableIntState,
    exposure: MutableIntState, highlights: MutableIntState, shadows: MutableIntState,
    tint: MutableIntState, temperature: MutableIntState, sharpness: MutableIntState,
    blur: MutableIntState, vignette: MutableIntState, filter: MutableState<String>,
) {
    // This function never checks the index itself. canUndo must be false while historyIdx is 0, or
    // the next line makes it -1 and history[-1] throws. Undo removes no entries, so the step can
    // still be redone.
    if (!canUndo.value) return
    // The index is decremented before reading so that the previous entry is restored: index 3
    // becomes 2, and history[2] is put on screen.
    historyIdx.intValue -= 1
    restoreEdit(history[historyIdx.intValue], scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB,
        brightness, contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter)
}

/** Steps forward one history entry and puts its values into the states. */
internal fun wallpaperEditorRedo(
    history: SnapshotStateList<DeviceWallpaperEdit>, canRedo: State<Boolean>, historyIdx: MutableIntState,
    scale: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState,
    rotation: MutableIntState, flipH: MutableState<Boolean>, flipV: MutableState<Boolean>,
    cropL: MutableFloatState, cropT: MutableFloatState, cropR: MutableFloatState, cropB: MutableFloatState,
    brightness: MutableIntState, contrast: MutableIntState, saturation: MutableIntState,
    exposure: MutableIntState, highlights: MutableIntState, shadows: MutableIntState,
    tint: MutableIntState, temperature: MutableIntState, sharpness: MutableIntState,
    blur: MutableIntState, vignette: MutableIntState, filter: MutableState<String>,
) {
    // canRedo must be false while historyIdx is the last index, or history[size] is read and
    // throws. After any push the index is the last index again.
    if (!canRedo.value) return
    // With four entries, index 2 becomes 3, which is the entry the last undo stepped back from.
    historyIdx.intValue += 1
    restoreEdit(history[historyIdx.intValue], scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB,
        brightness, contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter)
}

/** Puts every value back to its default and records that as one step, so the reset can be undone. */
internal fun doReset(
    scale: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState,
    rotation: MutableIntState, flipH: MutableState<Boolean>, flipV: MutableState<Boolean>,
    cropL: MutableFloatState, cropT: MutableFloatState, cropR: MutableFloatState, cropB: MutableFloatState,
    brightness: MutableIntState, contrast: MutableIntState, saturation: MutableIntState,
    exposure: MutableIntState, highlights: MutableIntState, shadows: MutableIntState,
    tint: MutableIntState, temperature: MutableIntState, sharpness: MutableIntState,
    blur: MutableIntState, vignette: MutableIntState, filter: MutableState<String>,
    history: SnapshotStateList<DeviceWallpaperEdit>, historyIdx: MutableIntState,
) {
    // DeviceWallpaperEdit() supplies the default values. Restoring must come first because
    // commitEdit reads the states; in the reverse order the pre-reset values would be recorded and
    // the reset could not be undone.
    restoreEdit(DeviceWallpaperEdit(), scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB,
        brightness, contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter)
    // commitEdit has no equality check, so resetting an editor that is already at the defaults
    // still adds one identical entry.
    commitEdit(history, scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB, brightness, contrast,
        saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter, historyIdx)
}

/** Carousel key to the stored filter string: "filter_sepia" is stored as "sepia". */
internal fun filterKeyToString(key: String): String = key.removePrefix("filter_")

/**
 * Has the same effect as MutableState<String>.setFilter below. Neither one records history, so the
 * caller must commit separately for the change to be undoable.
 */
internal fun setFilterState(filter: MutableState<String>, value: String) {
    filter.value = value
}

/** Holds one page's colour matrix (null until one is set). */
internal class ColorMatrixHolder {
    /**
     * This is a plain var, not Compose state, so assigning it does not by itself trigger
     * recomposition.
     */
    var value: ColorMatrix? = null
}

/**
 * These plain setters only assign the value, just like the extension forms below. None of them
 * adds a history entry, so each change needs its own commitEdit or recordEditHistory call to
 * become undoable.
 */
internal fun setBrightness(state: MutableIntState, v: Int) { state.intValue = v }
internal fun setSharpness(state: MutableIntState, v: Int) { state.intValue = v }
internal fun setTemperature(state: MutableIntState, v: Int) { state.intValue = v }
internal fun setBlur(state: MutableIntState, v: Int) { state.intValue = v }
internal fun updateHighlights(state: MutableIntState, v: Int) { state.intValue = v }
internal fun updateShadows(state: MutableIntState, v: Int) { state.intValue = v }
internal fun updateSaturation(state: MutableIntState, v: Int) { state.intValue = v }

@JvmName("setExposureExt") internal fun MutableIntState.setExposure(v: Int) { intValue = v }
@JvmName("setSharpnessExt") internal fun MutableIntState.setSharpness(v: Int) { intValue = v }
@JvmName("setContrastExt") internal fun MutableIntState.setContrast(v: Int) { intValue = v }
@JvmName("setSaturationExt") internal fun MutableIntState.setSaturation(v: Int) { intValue = v }
@JvmName("setDimEffectExt") internal fun MutableIntState.setDimEffect(v: Int) { intValue = v }
@JvmName("setBlurExt") internal fun MutableIntState.setBlur(v: Int) { intValue = v }
@JvmName("setTintExt") internal fun MutableIntState.setTint(v: Int) { intValue = v }
@JvmName("setTemperatureExt") internal fun MutableIntState.setTemperature(v: Int) { intValue = v }
@JvmName("setHighlightsExt") internal fun MutableIntState.setHighlights(v: Int) { intValue = v }
@JvmName("setBrightnessExt") internal fun MutableIntState.setBrightness(v: Int) { intValue = v }
@JvmName("setShadowsExt") internal fun MutableIntState.setShadows(v: Int) { intValue = v }
/**
 * The rotation and flip accessors read and write the raw value. Rotation is stored as given, with
 * no wrapping or range check.
 */
internal fun MutableIntState.setRotation(v: Int) { intValue = v }
internal fun MutableIntState.getRotation(): Int = intValue
internal fun MutableState<Boolean>.setFlipH(v: Boolean) { value = v }
internal fun MutableState<Boolean>.getFlipH(): Boolean = value
internal fun MutableState<Boolean>.setFlipV(v: Boolean) { value = v }
internal fun MutableState<Boolean>.getFlipV(): Boolean = value
/**
 * The scale, offset and crop setters store the float unchanged. Nothing is clamped here, so any
 * range rule has to be kept by the caller.
 */
internal fun MutableFloatState.setScale(v: Float) { floatValue = v }
internal fun MutableFloatState.setOffsetX(v: Float) { floatValue = v }
internal fun MutableFloatState.setOffsetY(v: Float) { floatValue = v }
internal fun MutableFloatState.setCropL(v: Float) { floatValue = v }
internal fun MutableFloatState.setCropT(v: Float) { floatValue = v }
internal fun MutableFloatState.setCropR(v: Float) { floatValue = v }
internal fun MutableFloatState.setCropB(v: Float) { floatValue = v }
internal fun MutableState<String>.setFilter(v: String) { value = v }
