package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvovio.launcher314.data.DeviceWallpaperEdit

// Turns the wallpaper a quarter turn counterclockwise and records the edit
fun rotateLeft(
    rotationState: MutableIntState,
    history: SnapshotStateList<DeviceWallpaperEdit>,
    scaleState: MutableFloatState,
    offsetXState: MutableFloatState,
    offsetYState: MutableFloatState,
    flipHState: MutableState<Boolean>,
    flipVState: MutableState<Boolean>,
    cropLState: MutableFloatState,
    cropTState: MutableFloatState,
    cropRState: MutableFloatState,
    cropBState: MutableFloatState,
    brightnessState: MutableIntState,
    contrastState: MutableIntState,
    saturationState: MutableIntState,
    exposureState: MutableIntState,
    highlightsState: MutableIntState,
    shadowsState: MutableIntState,
    tintState: MutableIntState,
    temperatureState: MutableIntState,
    sharpnessState: MutableIntState,
    blurState: MutableIntState,
    vignetteState: MutableIntState,
    filterState: MutableState<String>,
    historyIdxState: MutableIntState
): () -> Unit = {
    rotationState.intValue = (rotationState.intValue + 270) % 360
    commitEdit(
        history, scaleState, offsetXState, offsetYState, rotationState,
        flipHState, flipVState, cropLState, cropTState, cropRState, cropBState,
        brightnessState, contrastState, saturationState, exposureState,
        highlightsState, shadowsState, tintState, temperatureState,
        sharpnessState, blurState, vignetteState, filterState, historyIdxState
    )
}
