package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.frecencyScore
import com.calvovio.launcher314.data.lastOpenedKey

/**
 * Both state maps are read on every call, so scores use the current values.
 */
fun frecencyScorer(
    now: Long,
    launchCountState: MutableState<Map<String, Int>>,
    lastOpenedState: MutableState<Map<String, Long>>
): (AppInfo) -> Pair<AppInfo, Double> = {
    // Key combines package name and user serial, so usage is tracked per profile.
    val key = lastOpenedKey(it.packageName, it.userSerial)
    val count = launchCountState.value[key] ?: 0
    val ts = lastOpenedState.value[key]
    it to frecencyScore(count, ts ?: 0L, now)
}
