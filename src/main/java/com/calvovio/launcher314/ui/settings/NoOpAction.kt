package com.calvovio.launcher314.ui.settings

/** Callback that does nothing. */
private object NoOpAction : () -> Unit { override fun invoke() {} }
