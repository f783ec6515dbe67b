package com.calvovio.launcher314.ui.settings

// no-op action
private val EmptyAction = fun(): Unit { /* No-op */ }
