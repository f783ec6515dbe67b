package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

/**
 * Dismiss path: it only hides the disclosure and never opens settings.
 */
internal class AccessibilityDisclosureDismissAction(private val showAccessibilityDisclosure: MutableState<Boolean>) : Function0<Unit> { override fun invoke() { showAccessibilityDisclosure.value = false } }
