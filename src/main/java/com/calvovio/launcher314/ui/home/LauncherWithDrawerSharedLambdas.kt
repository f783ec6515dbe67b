/*
 * Keeps six composable lambdas as object-level singletons, so callers reuse one instance instead
 * of building a new lambda on each composition. Each one wraps a block with
 * composableLambdaInstance under a fixed integer key. Four of them take a RowScope receiver for
 * row content, and two take no receiver.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The suppression covers the casts below, which narrow each returned lambda to one function arity
 * that the compiler cannot check.
 */
@Suppress("UNCHECKED_CAST")
internal object LauncherWithDrawerSharedLambdas {
  /**
   * The type follows the Compose calling convention: the receiver, the current Composer, then an
   * Int of change flags.
   */
  internal val launcherWithDrawer1RowContent: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-107840768, false, LauncherWithDrawer1) as Function3<RowScope, Composer, Int, Unit>

  internal val launcherWithDrawer2RowContent: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(305339767, false, LauncherWithDrawer2) as Function3<RowScope, Composer, Int, Unit>

  internal val launcherWithDrawer3RowContent: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(769818848, false, LauncherWithDrawer3) as Function3<RowScope, Composer, Int, Unit>

  internal val launcherWithDrawer4RowContent: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1152492318, false, LauncherWithDrawer4) as Function3<RowScope, Composer, Int, Unit>

  internal val launcherWithDrawer5Content: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1488839623, false, LauncherWithDrawer5) as Function2<Composer, Int, Unit>

  internal val launcherWithDrawer6Content: Function2<Composer, Int, Unit> =
      composableLambdaInstance(849980760, false, LauncherWithDrawer6) as Function2<Composer, Int, Unit>
}
