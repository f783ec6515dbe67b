package com.calvovio.launcher314.data

import android.content.Context

/** Whether the search bar's search key opens the first result. */
fun getAutoLaunchSearch(context: Context): Boolean =
    context.getSharedPreferences(DRAWER_PREFS, Context.MODE_PRIVATE).getBoolean("auto_launch_search", false)

/** Whether a default drawer tab was ever chosen; until then the drawer opens on the last used tab. */
fun isDefaultDrawerTabSet(context: Context): Boolean =
    context.getSharedPreferences(DRAWER_PREFS, Context.MODE_PRIVATE).contains("default_drawer_tab_id")
