package com.calvovio.launcher314.ui.settings

/** No-op action. */
private val pinnedAppsScreenNoOpAction: () -> Unit = {}
