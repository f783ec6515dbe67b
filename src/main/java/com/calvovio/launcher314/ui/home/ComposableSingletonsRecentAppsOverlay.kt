package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Label shown inside the button that asks for usage access.
private val RecentAppsOverlay1: @Composable (RowScope.() -> Unit) = {
  Text("Grant Usage Access")
}

/**
 * The cast checks arity only; the parameter types are assumed.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsRecentAppsOverlay {
  /**
   * One shared instance of the usage-access label, keyed by the number.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1458537634, false, RecentAppsOverlay1) as Function3<RowScope, Composer, Int, Unit>
}
