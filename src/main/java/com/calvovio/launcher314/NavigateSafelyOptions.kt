/*
 * Navigation options that reuse the current top destination instead of pushing a duplicate copy.
 */
package com.calvovio.launcher314

import androidx.navigation.NavOptionsBuilder

internal val NavigateSafelyOptions: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
}
