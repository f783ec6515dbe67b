package com.calvovio.launcher314.ui.settings

/**
 * No-op callback that accepts a null Int and ignores any value.
 */
internal object IconTextPersonalizationIconBgColorChangeNoOp : Function1<Int?, Unit> { override fun invoke(value: Int?) {} }
