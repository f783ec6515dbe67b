package com.calvovio.launcher314.ui.widgets

import android.content.Context
import android.content.SharedPreferences

/**
 * Stack slideshow settings kept beside the placed widgets: each member's slideshow mode, each
 * stack's transition and the time its slideshow timer last started.
 */
object StackSettingsManager {
    const val MODE_ON_EACH_EDIT = 1

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("widget_stack_settings", Context.MODE_PRIVATE)

    fun setSlideshowMode(context: Context, appWidgetId: Int, mode: Int) {
        prefs(context).edit().putInt("mode_$appWidgetId", mode).apply()
    }

    fun setTransition(context: Context, stackId: String, transition: Int) {
        prefs(context).edit().putInt("transition_$stackId", transition).apply()
    }

    fun resetStackTimer(context: Context, stackId: String) {
        prefs(context).edit().putLong("timer_$stackId", System.currentTimeMillis()).apply()
    }

    fun clearStackData(context: Context, stackId: String) {
        prefs(context).edit()
            .remove("transition_$stackId")
            .remove("timer_$stackId")
            .apply()
    }
}
