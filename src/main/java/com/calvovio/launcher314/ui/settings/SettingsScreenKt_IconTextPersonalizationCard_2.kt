package com.calvovio.launcher314.ui.settings

/**
 * No-op callback: invoking it changes no state and has no effect.
 */
internal object SettingsScreenKt_IconTextPersonalizationCard_2 : Function0<Unit> { override fun invoke() {} }
