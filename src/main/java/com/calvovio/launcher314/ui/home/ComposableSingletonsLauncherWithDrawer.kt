package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Only the arity of each cast is checked at runtime; the RowScope, Composer and Int parameter
 * types are assumed.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsLauncherWithDrawer {
  /**
   * Each value is built once and shared by every caller. The number is that instance's key.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-107840768, false, LauncherWithDrawer1) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(305339767, false, LauncherWithDrawer2) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(769818848, false, LauncherWithDrawer3) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1152492318, false, LauncherWithDrawer4) as Function3<RowScope, Composer, Int, Unit>

  /**
   * These take no RowScope receiver.
   */
  internal val lambda_5: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1488839623, false, LauncherWithDrawer5) as Function2<Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
      composableLambdaInstance(849980760, false, LauncherWithDrawer6) as Function2<Composer, Int, Unit>
}
