package com.calvovio.launcher314.ui.settings

/**
 * No-op callback that accepts a null Int and ignores any value.
 */
internal object SettingsScreenKt_IconTextPersonalizationCard_4 : Function1<Int?, Unit> { override fun invoke(value: Int?) {} }
