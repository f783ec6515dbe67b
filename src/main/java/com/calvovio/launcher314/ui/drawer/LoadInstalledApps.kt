package com.calvovio.launcher314.ui.drawer

import android.content.Context

import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.getInstalledApps

/** Loads the list of installed apps. */
private suspend fun loadInstalledApps(context: Context): List<AppInfo> =
    getInstalledApps(context)
