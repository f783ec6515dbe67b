package com.calvovio.launcher314.ui.settings

/**
 * No-op callback that accepts a null String and ignores any value.
 */
internal object IconTextPersonalizationIconShapeChangeNoOp : Function1<String?, Unit> { override fun invoke(value: String?) {} }
