package com.calvovio.launcher314.ui.drawer

/** Default no-op action for an app item. */
internal val appItemAction: () -> Unit = {}
