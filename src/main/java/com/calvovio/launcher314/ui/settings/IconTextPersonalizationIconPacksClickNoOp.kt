/*
 * Icon packs click callback for icon and text personalization that does nothing.
 */
package com.calvovio.launcher314.ui.settings

internal object IconTextPersonalizationIconPacksClickNoOp : Function0<Unit> { override fun invoke() {} }
