/*
 * Extension accessors that read or assign the value of a Compose state holder, so every write goes
 * through the state and reaches its readers when they next recompose.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

val MutableState<Set<String>>.expandedAppsState: Set<String> get() = value
fun MutableState<Set<String>>.setExpandedAppsState(apps: Set<String>) { value = apps }
fun MutableState<Boolean>.setDialNoSpaceState(noSpace: Boolean) { value = noSpace }
fun MutableState<Boolean>.setShowDialAddDialogState(show: Boolean) { value = show }
val MutableState<Boolean>.roundedCornersEnabledState: Boolean get() = value
fun MutableState<Boolean>.setRoundedCornersEnabledState(enabled: Boolean) { value = enabled }
/**
 * Same body as setWidgetPaddingState: the receiver alone decides which float changes.
 */
fun MutableFloatState.setCornerRadiusState(radius: Float) { floatValue = radius }
fun MutableFloatState.setWidgetPaddingState(padding: Float) { floatValue = padding }
