package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

// Main-thread step of LoadAppsEffect: shows the disk-cached app list before the
// installed-apps query completes. No suspension.
class LoadDiskAppsJob(private val disk: List<AppInfo>, private val allApps: MutableState<List<AppInfo>>, private val isLoading: MutableState<Boolean>) {
    /**
     * Loading ends as soon as the cached list shows; the fresh load replaces it later.
     */
    operator fun invoke() { setAllApps(allApps, disk); setIsLoading(isLoading, false) }
}
