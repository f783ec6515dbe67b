package com.calvovio.launcher314.ui.settings

/** Callback that does nothing. */
private object NoOpActionB : () -> Unit { override fun invoke() {} }
