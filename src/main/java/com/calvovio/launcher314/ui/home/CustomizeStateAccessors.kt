package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.HomeAppInfo

internal fun setCustomLabel(state: MutableState<String>, value: String) { state.value = value }
internal fun setHideLabel(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setSelectedShapeExp(state: MutableState<String?>, value: String?) { state.value = value }
internal fun setSelectedTintColor(state: MutableState<Long?>, value: Long?) { state.value = value }
internal fun setTintIntensity(state: MutableState<Float>, value: Float) { state.value = value }
internal fun setSelectedSizePercent(state: MutableState<Float>, value: Float) { state.value = value }
internal fun setSelectedTextSizePercent(state: MutableState<Float>, value: Float) { state.value = value }
internal fun setSelectedFontId(state: MutableState<String?>, value: String?) { state.value = value }
internal fun setSelectedLabelColor(state: MutableState<Long?>, value: Long?) { state.value = value }
internal fun setLabelColorIntensity(state: MutableState<Float>, value: Float) { state.value = value }
internal fun setCustomIconPath(state: MutableState<String?>, value: String?) { state.value = value }
internal fun getCustomIconVersion(state: MutableState<Int>): Int = state.value
internal fun setCustomIconVersion(state: MutableState<Int>, value: Int) { state.value = value }
internal fun setShowIconSourceChooser(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setAllAvailableApps(state: MutableState<List<HomeAppInfo>>, value: List<HomeAppInfo>) { state.value = value }
