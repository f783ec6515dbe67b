/*
 * Derives an app chip's key by prefixing its package name with all_.
 */
package com.calvovio.launcher314.ui.settings

internal val AllAppChipKey: (PinAppInfo) -> Any = { "all_${it.packageName}" }
