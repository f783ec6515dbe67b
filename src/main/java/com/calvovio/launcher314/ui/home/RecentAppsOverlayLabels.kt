package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label shown inside the button that asks for usage access.
private val GrantUsageAccessText: @Composable (RowScope.() -> Unit) = {
  Text("Grant Usage Access")
}

internal object RecentAppsOverlayLabels {
  /**
   * One shared instance of the usage-access label.
   */
  internal val grantUsageAccessLabel: @Composable (RowScope.() -> Unit) = GrantUsageAccessText
}
