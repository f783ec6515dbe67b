package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

fun getFontScale(state: MutableFloatState): Float = state.floatValue
fun setFontScale(state: MutableFloatState, value: Float) { state.floatValue = value }
fun getSpacing(state: MutableFloatState): Float = state.floatValue
fun setSpacing(state: MutableFloatState, value: Float) { state.floatValue = value }
fun getCornerPercent(state: MutableFloatState): Float = state.floatValue
fun setCornerPercent(state: MutableFloatState, value: Float) { state.floatValue = value }
fun getRoundedEnabled(state: MutableState<Boolean>): Boolean = state.value
fun setRoundedEnabled(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getSlideshowEnabled(state: MutableState<Boolean>): Boolean = state.value
fun setSlideshowEnabled(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getSlideshowInterval(state: MutableFloatState): Float = state.floatValue
fun setSlideshowInterval(state: MutableFloatState, value: Float) { state.floatValue = value }
fun getExpandedSection(state: MutableIntState): Int = state.intValue
fun setExpandedSection(state: MutableIntState, value: Int) { state.intValue = value }
