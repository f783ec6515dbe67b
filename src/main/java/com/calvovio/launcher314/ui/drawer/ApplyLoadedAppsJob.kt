package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.saveDrawerTabs

// Main-thread step of LoadAppsEffect: applies the fresh app list and saves the pruned tabs if they changed.
class ApplyLoadedAppsJob(private val apps: List<AppInfo>, private val prunedTabs: List<DrawerTab>, private val context: Context, private val allApps: MutableState<List<AppInfo>>, private val drawerTabs: MutableState<List<DrawerTab>>, private val isLoading: MutableState<Boolean>) {
    operator fun invoke() {
        setAllApps(allApps, apps)
        // Tabs are updated and saved only when pruning changed them; list equality compares
        // contents, so unchanged tabs cause no write.
        if (prunedTabs != getDrawerTabs(drawerTabs)) { setDrawerTabs(drawerTabs, prunedTabs); saveDrawerTabs(context, prunedTabs) }
        // Loading is cleared only after the apps and tabs are set.
        setIsLoading(isLoading, false)
    }
}
